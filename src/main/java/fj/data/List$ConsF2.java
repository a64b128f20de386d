/*
 * Shared stateless two-argument function that passes its first argument and its second, cast to
 * List, to List._lambda$cons_$678.
 */
package fj.data;

import fj.F2;

final class List$ConsF2 implements F2 {
    private static final List$ConsF2 instance = new List$ConsF2();

    private List$ConsF2() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F2 create() {
        return instance;
    }
    
    @Override
    public Object f(final Object a, final Object as) {
        return List._lambda$cons_$678(a, (List)as);
    }
}

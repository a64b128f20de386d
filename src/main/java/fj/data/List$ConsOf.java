/*
 * Shared stateless function whose f passes its single argument unchanged to List._lambda$cons$677.
 */
package fj.data;

import fj.F;

final class List$ConsOf implements F {
    private static final List$ConsOf instance = new List$ConsOf();

    private List$ConsOf() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object a) {
        return List._lambda$cons$677(a);
    }
}

/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$head_$666.
 */
package fj.data;

import fj.F;

final class List$Head implements F {
    private static final List$Head instance = new List$Head();

    private List$Head() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object as) {
        return List._lambda$head_$666((List)as);
    }
}

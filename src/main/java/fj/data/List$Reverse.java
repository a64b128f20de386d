/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$reverse$656.
 */
package fj.data;

import fj.F;

final class List$Reverse implements F {
    private static final List$Reverse instance = new List$Reverse();

    private List$Reverse() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object a) {
        return List._lambda$reverse$656((List)a);
    }
}

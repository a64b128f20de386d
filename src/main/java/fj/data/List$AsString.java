/*
 * Keeps one stateless shared instance whose f casts its argument to List and passes it to
 * List._lambda$asString$686.
 */
package fj.data;

import fj.F;

final class List$AsString implements F {
    private static final List$AsString instance = new List$AsString();

    private List$AsString() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object as) {
        return List._lambda$asString$686((List)as);
    }
}

/*
 * Shared stateless function whose f casts its argument to String and passes it to
 * List._lambda$fromString$684.
 */
package fj.data;

import fj.F;

final class List$FromString implements F {
    private static final List$FromString instance = new List$FromString();

    private List$FromString() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object s) {
        return List._lambda$fromString$684((String)s);
    }
}

/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$join$683.
 */
package fj.data;

import fj.F;

final class List$Join implements F {
    private static final List$Join instance = new List$Join();

    private List$Join() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object value) {
        return List._lambda$join$683((List)value);
    }
}

/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$isEmpty_$681.
 */
package fj.data;

import fj.F;

final class List$IsEmpty implements F {
    private static final List$IsEmpty instance = new List$IsEmpty();

    private List$IsEmpty() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object as) {
        return List._lambda$isEmpty_$681((List)as);
    }
}

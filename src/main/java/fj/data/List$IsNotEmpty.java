/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$isNotEmpty_$682.
 */
package fj.data;

import fj.F;

final class List$IsNotEmpty implements F {
    private static final List$IsNotEmpty instance = new List$IsNotEmpty();

    private List$IsNotEmpty() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object as) {
        return List._lambda$isNotEmpty_$682((List)as);
    }
}

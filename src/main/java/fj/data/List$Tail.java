/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$tail_$667.
 */
package fj.data;

import fj.F;

final class List$Tail implements F {
    private static final List$Tail instance = new List$Tail();

    private List$Tail() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object as) {
        return List._lambda$tail_$667((List)as);
    }
}

/*
 * Shared stateless function whose f casts its argument to List and passes it to
 * List._lambda$length_$674.
 */
package fj.data;

import fj.F;

final class List$Length implements F {
    private static final List$Length instance = new List$Length();

    private List$Length() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    
    @Override
    public Object f(final Object xs) {
        return List._lambda$length_$674((List)xs);
    }
}

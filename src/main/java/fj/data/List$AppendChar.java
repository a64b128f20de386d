/*
 * Wraps one StringBuilder so that f can hand it, together with each Character argument, to
 * List._lambda$asString$685 and return whatever that method returns.
 */
package fj.data;

import fj.F;

final class List$AppendChar implements F {
    private final StringBuilder builder;
    
    private List$AppendChar(final StringBuilder builder) {
        this.builder = builder;
    }
    
    private static F newInstance(final StringBuilder builder) {
        return new List$AppendChar(builder);
    }
    
    public static F create(final StringBuilder builder) {
        return newInstance(builder);
    }
    
    @Override
    public Object f(final Object a) {
        // A non-null argument that is not a Character fails this cast with ClassCastException
        // before the List method runs.
        return List._lambda$asString$685(builder, (Character)a);
    }
}

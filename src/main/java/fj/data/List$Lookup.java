/*
 * Captures an Equal and a value, then tests each pair given to f by passing all three to
 * List._lambda$lookup$689.
 */
package fj.data;

import fj.Equal;
import fj.F;
import fj.P2;

final class List$Lookup implements F {
    private final Equal equal;
    private final Object value;
    
    private List$Lookup(final Equal equal, final Object value) {
        this.equal = equal;
        this.value = value;
    }
    
    private static F newInstance(final Equal equal, final Object value) {
        return new List$Lookup(equal, value);
    }
    
    public static F create(final Equal equal, final Object value) {
        return newInstance(equal, value);
    }
    
    @Override
    public Object f(final Object a) {
        // The argument must be a P2 or null, otherwise the cast throws ClassCastException; the
        // stored Equal and value are passed in that order before it.
        return List._lambda$lookup$689(equal, value, (P2)a);
    }
}

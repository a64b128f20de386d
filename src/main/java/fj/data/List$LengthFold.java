/*
 * Shared stateless two-argument function that passes a running count, cast to Integer, and a
 * second uncast argument to List._lambda$length$616.
 */
package fj.data;

import fj.F2;

final class List$LengthFold implements F2 {
    private static final List$LengthFold instance = new List$LengthFold();

    private List$LengthFold() {
    }
    
    public static F2 create() {
        return instance;
    }
    @Override
    public Object f(final Object count, final Object ignore) {
        // Only the first argument is cast; a non-Integer count throws ClassCastException.
        return List._lambda$length$616((Integer)count, ignore);
    }
}

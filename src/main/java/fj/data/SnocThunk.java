/*
 * Wraps another F0 and, when f() is called, hands that F0 itself, not its result, to
 * Stream._lambda$snoc$855.
 */
package fj.data;

import fj.F0;

final class SnocThunk implements F0 {
    private final F0 f;

    private SnocThunk(F0 f) {
        this.f = f;
    }

    private static F0 create(F0 f) {
        return new SnocThunk(f);
    }

    public static F0 lambdaFactory$(F0 f) {
        return create(f);
    }

    public Object f() {
        return Stream._lambda$snoc$855(f);
    }
}

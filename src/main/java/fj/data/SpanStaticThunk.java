/*
 * Holds only a P1 and on f() passes it to the static Stream._lambda$span$866; no stream instance
 * is captured.
 */
package fj.data;

import fj.F0;
import fj.P1;

final class SpanStaticThunk implements F0 {
    private final P1 p;

    private SpanStaticThunk(P1 p) {
        this.p = p;
    }

    private static F0 create(P1 p) {
        return new SpanStaticThunk(p);
    }

    public static F0 lambdaFactory$(P1 p) {
        return create(p);
    }

    public Object f() {
        return Stream._lambda$span$866(p);
    }
}

/*
 * Captures a stream and a P1 and defers stream._lambda$span$865(p) until f() runs. Unlike
 * SpanStaticThunk, the call goes through the captured stream instance.
 */
package fj.data;

import fj.F0;
import fj.P1;

final class SpanP1Thunk implements F0 {
    private final Stream stream;
    private final P1 p;

    private SpanP1Thunk(Stream stream, P1 p) {
        this.stream = stream;
        this.p = p;
    }

    private static F0 create(Stream stream, P1 p) {
        return new SpanP1Thunk(stream, p);
    }

    public static F0 lambdaFactory$(Stream stream, P1 p) {
        return create(stream, p);
    }

    public Object f() {
        return stream._lambda$span$865(p);
    }
}

/*
 * Captures a stream and an F, deferring stream._lambda$span$864(f) until f() is called; each call
 * runs it again, since no result is stored.
 */
package fj.data;

import fj.F;
import fj.F0;

final class SpanThunk implements F0 {
    private final Stream stream;
    private final F f;

    private SpanThunk(Stream stream, F f) {
        this.stream = stream;
        this.f = f;
    }

    private static F0 create(Stream stream, F f) {
        return new SpanThunk(stream, f);
    }

    public static F0 lambdaFactory$(Stream stream, F f) {
        return create(stream, f);
    }

    public Object f() {
        return stream._lambda$span$864(f);
    }
}

/*
 * Captures a stream and an F and defers stream._lambda$takeWhile$857(f) to f(). Building the thunk
 * does no work, so nothing runs until then.
 */
package fj.data;

import fj.F;
import fj.F0;

final class TakeWhileThunk implements F0 {
    private final Stream stream;
    private final F f;

    private TakeWhileThunk(Stream stream, F f) {
        this.stream = stream;
        this.f = f;
    }

    private static F0 create(Stream stream, F f) {
        return new TakeWhileThunk(stream, f);
    }

    public static F0 lambdaFactory$(Stream stream, F f) {
        return create(stream, f);
    }

    public Object f() {
        return stream._lambda$takeWhile$857(f);
    }
}

/*
 * Captures a stream, an F and a value, and defers _lambda$foldRight$818 on that stream until f()
 * is called.
 */
package fj.data;

import fj.F;
import fj.F0;

final class FoldRightThunk implements F0 {
    private final Stream stream;
    private final F f;
    private final Object value;

    private FoldRightThunk(Stream stream, F f, Object value) {
        this.stream = stream;
        this.f = f;
        this.value = value;
    }

    private static F0 create(Stream stream, F f, Object value) {
        return new FoldRightThunk(stream, f, value);
    }

    public static F0 lambdaFactory$(Stream stream, F f, Object value) {
        return create(stream, f, value);
    }

    /**
     * Each call runs _lambda$foldRight$818 again; no result is kept here.
     */
    public Object f() {
        return stream._lambda$foldRight$818(f, value);
    }
}

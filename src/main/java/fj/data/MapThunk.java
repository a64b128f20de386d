/*
 * Captures a stream and an F, and defers the call stream._lambda$map$820(f) until f() runs.
 */
package fj.data;

import fj.F;
import fj.F0;

final class MapThunk implements F0 {
    private final Stream stream;
    private final F f;

    private MapThunk(Stream stream, F f) {
        this.stream = stream;
        this.f = f;
    }

    private static F0 create(Stream stream, F f) {
        return new MapThunk(stream, f);
    }

    public static F0 lambdaFactory$(Stream stream, F f) {
        return create(stream, f);
    }

    /**
     * Nothing is stored here, so every call invokes the Stream method afresh.
     */
    public Object f() {
        return stream._lambda$map$820(f);
    }
}

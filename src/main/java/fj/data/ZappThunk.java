/*
 * Pairs two streams and defers stream._lambda$zapp$849(other) until f() is called. The first
 * stream given to lambdaFactory$ is the receiver and the second is the argument.
 */
package fj.data;

import fj.F0;

final class ZappThunk implements F0 {
    private final Stream stream;
    private final Stream other;

    private ZappThunk(Stream stream, Stream other) {
        this.stream = stream;
        this.other = other;
    }

    private static F0 create(Stream stream, Stream other) {
        return new ZappThunk(stream, other);
    }

    public static F0 lambdaFactory$(Stream stream, Stream other) {
        return create(stream, other);
    }

    public Object f() {
        return stream._lambda$zapp$849(other);
    }
}

/*
 * Pairs two streams and, when f() is called, asks the first (stream) to run _lambda$interleave$834
 * with the second (other); swapping them changes which stream's method runs.
 */
package fj.data;

import fj.F0;

final class InterleaveThunk implements F0 {
    private final Stream stream;
    private final Stream other;

    private InterleaveThunk(Stream stream, Stream other) {
        this.stream = stream;
        this.other = other;
    }

    private static F0 create(Stream stream, Stream other) {
        return new InterleaveThunk(stream, other);
    }

    public static F0 lambdaFactory$(Stream stream, Stream other) {
        return create(stream, other);
    }

    public Object f() {
        return stream._lambda$interleave$834(other);
    }
}

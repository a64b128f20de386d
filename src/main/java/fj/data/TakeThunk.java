/*
 * Captures a stream and an int count, and on f() returns stream._lambda$take$856(count).
 */
package fj.data;

import fj.F0;

final class TakeThunk implements F0 {
    private final Stream stream;
    /**
     * There is no bounds check here: zero, negative or large counts pass through unchanged to the
     * Stream method.
     */
    private final int count;

    private TakeThunk(Stream stream, int count) {
        this.stream = stream;
        this.count = count;
    }

    private static F0 create(Stream stream, int count) {
        return new TakeThunk(stream, count);
    }

    public static F0 lambdaFactory$(Stream stream, int count) {
        return create(stream, count);
    }

    public Object f() {
        return stream._lambda$take$856(count);
    }
}

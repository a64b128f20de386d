/*
 * Defers a call to the captured stream's _lambda$cons$853 until f() runs; nothing is cached, so
 * each call of f() invokes it again.
 */
package fj.data;

import fj.F0;

final class ConsThunk implements F0 {
    private final Stream stream;

    private ConsThunk(Stream stream) {
        this.stream = stream;
    }

    private static F0 create(Stream stream) {
        return new ConsThunk(stream);
    }

    public static F0 lambdaFactory$(Stream stream) {
        return create(stream);
    }

    public Object f() {
        return stream._lambda$cons$853();
    }
}

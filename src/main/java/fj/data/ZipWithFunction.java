/*
 * Binds a stream and an F, so applying f to another Stream calls stream._lambda$zipWith$850(f,
 * value) with the bound stream as receiver.
 */
package fj.data;

import fj.F;

final class ZipWithFunction implements F {
    private final Stream stream;
    private final F f;

    private ZipWithFunction(Stream stream, F f) {
        this.stream = stream;
        this.f = f;
    }

    private static F create(Stream stream, F f) {
        return new ZipWithFunction(stream, f);
    }

    public static F lambdaFactory$(Stream stream, F f) {
        return create(stream, f);
    }

    /**
     * value must be a Stream or the cast throws.
     */
    public Object f(Object value) {
        return stream._lambda$zipWith$850(f, (Stream) value);
    }
}

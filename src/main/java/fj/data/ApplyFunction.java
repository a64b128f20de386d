/*
 * Holds one Stream and, through its f method, passes each argument to that stream's
 * _lambda$apply$833.
 */
package fj.data;

import fj.F;

final class ApplyFunction implements F {
    private final Stream stream;

    private ApplyFunction(Stream stream) {
        this.stream = stream;
    }

    private static F create(Stream stream) {
        return new ApplyFunction(stream);
    }

    public static F lambdaFactory$(Stream stream) {
        return create(stream);
    }

    /**
     * The cast throws ClassCastException unless value is an F.
     */
    public Object f(Object value) {
        return stream._lambda$apply$833((F) value);
    }
}

/*
 * Holds one fixed value and acts as an F that passes it and its argument to
 * Optional$1._lambda$null$444, returning that result.
 */
package fj.data.optic;

import fj.F;

final class NullLambda444 implements F {
    private final Object value;

    private NullLambda444(Object value) {
        this.value = value;
    }

    @Override
    public Object f(final Object _a) {
        return Optional$1._lambda$null$444(value, _a);
    }

    private static F get$Lambda(Object value) {
        return new NullLambda444(value);
    }

    public static F lambdaFactory$(Object value) {
        return new NullLambda444(value);
    }
}

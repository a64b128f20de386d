/*
 * Keeps two functions and a value as final fields and, as an F, forwards them with its argument to
 * Optional$1._lambda$null$455.
 */
package fj.data.optic;

import fj.F;

final class NullLambda455 implements F{
    private final F first;
    private final F second;
    private final Object value;

    private NullLambda455(F first, F second, Object value) {
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public Object f(final Object _a) {
        // The order is first, second, value, then _a, matching the constructor.
        return Optional$1._lambda$null$455(first, second, value, _a);
    }

    private static F get$Lambda(F first, F second, Object value) {
        return new NullLambda455(first, second, value);
    }

    public static F lambdaFactory$(F first, F second, Object value) {
        return new NullLambda455(first, second, value);
    }
}

/*
 * Captures a function, a value and a second function, and as an F hands them with its argument to
 * Optional$1._lambda$null$446.
 */
package fj.data.optic;

import fj.F;

final class NullLambda446 implements F{
    private final F first;
    private final Object value;
    private final F second;

    private NullLambda446(F first, Object value, F second) {
        this.first = first;
        this.value = value;
        this.second = second;
    }

    @Override
    public Object f(final Object _a) {
        // The argument order is first, value, second, then _a, so the value sits between the two
        // functions.
        return Optional$1._lambda$null$446(first, value, second, _a);
    }

    private static F get$Lambda(F first, Object value, F second) {
        return new NullLambda446(first, value, second);
    }

    public static F lambdaFactory$(F first, Object value, F second) {
        return new NullLambda446(first, value, second);
    }
}

/*
 * Stores two functions and one value, then acts as an F that forwards all three plus its argument
 * to Optional$1._lambda$null$452.
 */
package fj.data.optic;

import fj.F;

final class NullLambda452 implements F{
    private final F first;
    private final F second;
    private final Object value;

    private NullLambda452(F first, F second, Object value) {
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public Object f(final Object _a) {
        // Both functions come before the value here, unlike NullLambda446, where the value sits
        // between them.
        return Optional$1._lambda$null$452(first, second, value, _a);
    }

    private static F get$Lambda(F first, F second, Object value) {
        return new NullLambda452(first, second, value);
    }

    public static F lambdaFactory$(F first, F second, Object value) {
        return new NullLambda452(first, second, value);
    }
}

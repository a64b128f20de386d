/*
 * Binds a function and a fixed value into one F; each f call forwards both and its argument to
 * Optional$1._lambda$null$448 and returns the result.
 */
package fj.data.optic;

import fj.F;

final class NullLambda448 implements F{
    private final F first;
    private final Object value;

    private NullLambda448(F first, Object value) {
        this.first = first;
        this.value = value;
    }

    @Override
    public Object f(final Object _a) {
        // The function comes before the value, and the argument comes last.
        return Optional$1._lambda$null$448(first, value, _a);
    }

    private static F get$Lambda(F first, Object value) {
        return new NullLambda448(first, value);
    }

    public static F lambdaFactory$(F first, Object value) {
        return new NullLambda448(first, value);
    }
}

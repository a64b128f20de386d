/*
 * Binds an F3 and two Objects, value and other; f forwards getter, value, other and its own
 * argument to PTraversal$5._lambda$null$347 and returns the result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested347 implements F {

    private final F3 getter;

    private final Object value;

    /**
     * Second captured Object; it is passed after value and before the call-time argument.
     */
    private final Object other;

    private PTraversal5Nested347(F3 getter, Object value, Object other) {
        this.getter = getter;
        this.value = value;
        this.other = other;
    }

    private static F create(F3 getter, Object value, Object other) {
        return new PTraversal5Nested347(getter, value, other);
    }

    public static F lambdaFactory$(F3 getter, Object value, Object other) {
        return PTraversal5Nested347.create(getter, value, other);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$347(getter, value, other, object);
    }

}

/*
 * Binds an F3 and two Objects, value and other; f forwards them, followed by its own argument, to
 * PTraversal$5._lambda$null$341 and returns that result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested341 implements F {

    private final F3 getter;

    private final Object value;

    /**
     * Captured alongside value; its position between value and the call-time argument must match
     * the parameters of the static method.
     */
    private final Object other;

    private PTraversal5Nested341(F3 getter, Object value, Object other) {
        this.getter = getter;
        this.value = value;
        this.other = other;
    }

    private static F create(F3 getter, Object value, Object other) {
        return new PTraversal5Nested341(getter, value, other);
    }

    public static F lambdaFactory$(F3 getter, Object value, Object other) {
        return PTraversal5Nested341.create(getter, value, other);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$341(getter, value, other, object);
    }

}

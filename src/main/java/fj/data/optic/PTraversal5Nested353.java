/*
 * Binds an F3 and two Objects, value and other; f forwards them and its own argument to
 * PTraversal$5._lambda$null$353 and returns what that method returns.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested353 implements F {

    private final F3 getter;

    private final Object value;

    /**
     * Captured next to value; the order getter, value, other, argument must match the parameters
     * of the static method.
     */
    private final Object other;

    private PTraversal5Nested353(F3 getter, Object value, Object other) {
        this.getter = getter;
        this.value = value;
        this.other = other;
    }

    private static F create(F3 getter, Object value, Object other) {
        return new PTraversal5Nested353(getter, value, other);
    }

    public static F lambdaFactory$(F3 getter, Object value, Object other) {
        return PTraversal5Nested353.create(getter, value, other);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$353(getter, value, other, object);
    }

}

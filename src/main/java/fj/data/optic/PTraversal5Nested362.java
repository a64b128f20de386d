/*
 * Binds an F3 and two Objects; f passes getter, value, other and then its argument to
 * PTraversal$5._lambda$null$362 and returns that result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested362 implements F {

    private final F3 getter;

    private final Object value;

    private final Object other;

    private PTraversal5Nested362(F3 getter, Object value, Object other) {
        this.getter = getter;
        this.value = value;
        this.other = other;
    }

    private static F create(F3 getter, Object value, Object other) {
        return new PTraversal5Nested362(getter, value, other);
    }

    /**
     * Each call builds a fresh instance whose three final fields keep the given references for
     * every later call to f.
     */
    public static F lambdaFactory$(F3 getter, Object value, Object other) {
        return PTraversal5Nested362.create(getter, value, other);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$362(getter, value, other, object);
    }

}

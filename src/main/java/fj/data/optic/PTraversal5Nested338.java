/*
 * Binds an F3 and two Objects; f passes getter, value, other and then its argument to
 * PTraversal$5._lambda$null$338 and returns the result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested338 implements F {

    private final F3 getter;

    private final Object value;

    private final Object other;

    private PTraversal5Nested338(F3 getter, Object value, Object other) {
        this.getter = getter;
        this.value = value;
        this.other = other;
    }

    private static F create(F3 getter, Object value, Object other) {
        return new PTraversal5Nested338(getter, value, other);
    }

    /**
     * Each call yields a new instance holding exactly the three given references; no argument is
     * checked or copied here.
     */
    public static F lambdaFactory$(F3 getter, Object value, Object other) {
        return PTraversal5Nested338.create(getter, value, other);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$338(getter, value, other, object);
    }

}

/*
 * Binds an F3 and one Object, and f calls PTraversal$5._lambda$null$360 with getter, value and its
 * own argument, returning that result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested360 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested360(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested360(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested360.create(getter, value);
    }

    /**
     * No work happens at construction; each call to f forwards the stored pair together with the
     * new argument.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$360(getter, value, object);
    }

}

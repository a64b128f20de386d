/*
 * Binds an F3 and one Object, and f calls PTraversal$5._lambda$null$354 with getter, value and its
 * own argument, returning that result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested354 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested354(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested354(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested354.create(getter, value);
    }

    /**
     * The two final fields are reused on every call, so one instance can be applied to any number
     * of arguments.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$354(getter, value, object);
    }

}

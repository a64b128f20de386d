/*
 * Binds an F3 and one Object, and f calls PTraversal$5._lambda$null$342 with getter, value and its
 * own argument, returning the result unchanged.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested342 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested342(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested342(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested342.create(getter, value);
    }

    /**
     * Nothing runs at construction; all work happens here, once per call to f.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$342(getter, value, object);
    }

}

/*
 * Binds an F3 and one Object, and f calls PTraversal$5._lambda$null$333 with getter, value and its
 * own argument in that order, returning the result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested333 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested333(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested333(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested333.create(getter, value);
    }

    /**
     * Only the call-time argument changes between calls; getter and value stay fixed for the life
     * of the instance.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$333(getter, value, object);
    }

}

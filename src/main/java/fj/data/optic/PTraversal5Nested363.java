/*
 * Binds an F3 and one Object so that f calls PTraversal$5._lambda$null$363 with getter, value and
 * its argument, in that order, returning the result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested363 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested363(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested363(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested363.create(getter, value);
    }

    /**
     * The call-time argument is passed last, after the two fields captured at construction.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$363(getter, value, object);
    }

}

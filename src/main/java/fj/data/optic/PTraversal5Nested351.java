/*
 * Binds an F3 and one Object so that f calls PTraversal$5._lambda$null$351 with getter, value and
 * its argument, in that order, returning the result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested351 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested351(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested351(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested351.create(getter, value);
    }

    /**
     * The argument given to f goes last, after the two fields fixed at construction.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$351(getter, value, object);
    }

}

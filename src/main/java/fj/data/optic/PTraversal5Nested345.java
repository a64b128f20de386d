/*
 * Binds an F3 and one Object so that f calls PTraversal$5._lambda$null$345 with getter, value and
 * its argument, returning what that method returns.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested345 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested345(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested345(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested345.create(getter, value);
    }

    /**
     * The stored getter and value stay fixed; only the argument differs between calls.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$345(getter, value, object);
    }

}

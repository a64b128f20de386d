/*
 * Binds an F3 and one Object, and f calls PTraversal$5._lambda$null$348 with getter, value and its
 * own argument, returning that result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested348 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested348(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested348(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested348.create(getter, value);
    }

    /**
     * Construction only stores the two references; each call to f forwards them together with the
     * new argument.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$348(getter, value, object);
    }

}

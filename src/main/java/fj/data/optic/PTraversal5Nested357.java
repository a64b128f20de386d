/*
 * Binds an F3 and one Object so that f calls PTraversal$5._lambda$null$357 with getter, value and
 * its argument, returning whatever that call returns.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested357 implements F {

    private final F3 getter;

    private final Object value;

    private PTraversal5Nested357(F3 getter, Object value) {
        this.getter = getter;
        this.value = value;
    }

    private static F create(F3 getter, Object value) {
        return new PTraversal5Nested357(getter, value);
    }

    public static F lambdaFactory$(F3 getter, Object value) {
        return PTraversal5Nested357.create(getter, value);
    }

    /**
     * Only the call-time argument changes between calls; getter and value stay fixed.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$357(getter, value, object);
    }

}

/*
 * Binds an F3 and two Objects; f passes getter, value, other and then its own argument to
 * PTraversal$5._lambda$null$356 and returns the result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5Nested356 implements F {

    private final F3 getter;

    private final Object value;

    private final Object other;

    private PTraversal5Nested356(F3 getter, Object value, Object other) {
        this.getter = getter;
        this.value = value;
        this.other = other;
    }

    private static F create(F3 getter, Object value, Object other) {
        return new PTraversal5Nested356(getter, value, other);
    }

    /**
     * Returns a new instance on each call, holding exactly the three references given, unchecked
     * and in final fields.
     */
    public static F lambdaFactory$(F3 getter, Object value, Object other) {
        return PTraversal5Nested356.create(getter, value, other);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$null$356(getter, value, other, object);
    }

}

/*
 * Captures three F values and an F3, and f forwards them in the order f1, f2, f3, getter, followed
 * by its argument, to PTraversal$5._lambda$modifyValidationF$364.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5ModifyValidationF implements F {

    private final F f1;

    private final F f2;

    private final F f3;

    private final F3 getter;

    private PTraversal5ModifyValidationF(F f1, F f2, F f3, F3 getter) {
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.getter = getter;
    }

    private static F create(F f1, F f2, F f3, F3 getter) {
        return new PTraversal5ModifyValidationF(f1, f2, f3, getter);
    }

    public static F lambdaFactory$(F f1, F f2, F f3, F3 getter) {
        return PTraversal5ModifyValidationF.create(f1, f2, f3, getter);
    }

    /**
     * The argument given to f is always passed last, after the four stored values; the result of
     * the static method is returned as is.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$modifyValidationF$364(f1, f2, f3, getter, object);
    }

}

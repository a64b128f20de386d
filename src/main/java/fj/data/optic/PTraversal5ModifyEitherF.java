/*
 * Holds three F values and an F3 named getter; f hands all four plus its own argument to
 * PTraversal$5._lambda$modifyEitherF$337 and returns what that method returns.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5ModifyEitherF implements F {

    private final F f1;

    private final F f2;

    private final F f3;

    private final F3 getter;

    private PTraversal5ModifyEitherF(F f1, F f2, F f3, F3 getter) {
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.getter = getter;
    }

    private static F create(F f1, F f2, F f3, F3 getter) {
        return new PTraversal5ModifyEitherF(f1, f2, f3, getter);
    }

    /**
     * Every call builds a new instance, and because the fields are final, that instance passes the
     * same four references on every call to f.
     */
    public static F lambdaFactory$(F f1, F f2, F f3, F3 getter) {
        return PTraversal5ModifyEitherF.create(f1, f2, f3, getter);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$modifyEitherF$337(f1, f2, f3, getter, object);
    }

}

/*
 * Stores three F values and an F3, and f forwards them with its argument to
 * PTraversal$5._lambda$modifyIOF$340, returning that method's result.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5ModifyIOF implements F {

    private final F f1;

    private final F f2;

    private final F f3;

    private final F3 getter;

    private PTraversal5ModifyIOF(F f1, F f2, F f3, F3 getter) {
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.getter = getter;
    }

    private static F create(F f1, F f2, F f3, F3 getter) {
        return new PTraversal5ModifyIOF(f1, f2, f3, getter);
    }

    public static F lambdaFactory$(F f1, F f2, F f3, F3 getter) {
        return PTraversal5ModifyIOF.create(f1, f2, f3, getter);
    }

    /**
     * Construction only stores references, so nothing is called on the four captured values until
     * f runs; each call to f forwards them again.
     */
    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$modifyIOF$340(f1, f2, f3, getter, object);
    }

}

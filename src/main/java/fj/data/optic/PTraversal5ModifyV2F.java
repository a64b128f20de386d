/*
 * Stores three F values and an F3 named getter; f passes them, then its own argument, to
 * PTraversal$5._lambda$modifyV2F$361 and returns the result unchanged.
 */
package fj.data.optic;

import fj.F;
import fj.F3;

final class PTraversal5ModifyV2F implements F {

    private final F f1;

    private final F f2;

    private final F f3;

    private final F3 getter;

    private PTraversal5ModifyV2F(F f1, F f2, F f3, F3 getter) {
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.getter = getter;
    }

    private static F create(F f1, F f2, F f3, F3 getter) {
        return new PTraversal5ModifyV2F(f1, f2, f3, getter);
    }

    /**
     * Returns a fresh instance on each call; two instances built from the same four arguments are
     * separate objects that still forward identical references.
     */
    public static F lambdaFactory$(F f1, F f2, F f3, F3 getter) {
        return PTraversal5ModifyV2F.create(f1, f2, f3, getter);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$modifyV2F$361(f1, f2, f3, getter, object);
    }

}

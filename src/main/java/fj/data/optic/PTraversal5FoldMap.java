/*
 * Binds a Monoid and three F values once, and each call to f passes them with its argument to
 * PTraversal$5._lambda$foldMap$365 and returns that result.
 */
package fj.data.optic;

import fj.F;
import fj.Monoid;

final class PTraversal5FoldMap implements F {

    private final Monoid monoid;

    private final F f1;

    private final F f2;

    private final F f3;

    private PTraversal5FoldMap(Monoid monoid, F f1, F f2, F f3) {
        this.monoid = monoid;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
    }

    /**
     * create is private and the constructor is private, so lambdaFactory$ is the only way to get
     * an instance from outside; none of these checks its arguments for null.
     */
    private static F create(Monoid monoid, F f1, F f2, F f3) {
        return new PTraversal5FoldMap(monoid, f1, f2, f3);
    }

    public static F lambdaFactory$(Monoid monoid, F f1, F f2, F f3) {
        return PTraversal5FoldMap.create(monoid, f1, f2, f3);
    }

    @Override
    public Object f(Object object) {
        return PTraversal$5._lambda$foldMap$365(monoid, f1, f2, f3, object);
    }

}

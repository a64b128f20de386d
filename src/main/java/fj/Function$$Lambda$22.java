/*
 * Implements F3 by holding one captured F; the three-argument f passes that F first, then all
 * three arguments in their given order, to Function._lambda$uncurryF3$51.
 */
package fj;

final class Function$$Lambda$22 implements F3 {
    private final F arg$1;

    private Function$$Lambda$22(F f) {
        this.arg$1 = f;
    }

    private static F3 get$Lambda(F f) {
        return new Function$$Lambda$22(f);
    }

    public static F3 lambdaFactory$(F f) {
        return new Function$$Lambda$22(f);
    }

    @Override
    public Object f(Object object, Object object2, Object object3) {
        return Function._lambda$uncurryF3$51(this.arg$1, object, object2, object3);
    }
}

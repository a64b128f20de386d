/*
 * Implements F5 by holding one captured F; the five-argument f passes that F first, then all five
 * arguments in their given order, to Function._lambda$uncurryF5$64, returning its result
 * unchanged.
 */
package fj;

final class Function$$Lambda$28 implements F5 {
    private final F arg$1;

    private Function$$Lambda$28(F f) {
        this.arg$1 = f;
    }

    private static F5 get$Lambda(F f) {
        return new Function$$Lambda$28(f);
    }

    public static F5 lambdaFactory$(F f) {
        return new Function$$Lambda$28(f);
    }

    @Override
    public Object f(Object object, Object object2, Object object3, Object object4, Object object5) {
        return Function._lambda$uncurryF5$64(this.arg$1, object, object2, object3, object4, object5);
    }
}

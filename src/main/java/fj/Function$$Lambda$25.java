/*
 * Implements F4 by holding one captured F; the four-argument f passes that F first, then all four
 * arguments in their given order, to Function._lambda$uncurryF4$57, returning its result.
 */
package fj;

final class Function$$Lambda$25 implements F4 {
    private final F arg$1;

    private Function$$Lambda$25(F f) {
        this.arg$1 = f;
    }

    private static F4 get$Lambda(F f) {
        return new Function$$Lambda$25(f);
    }

    public static F4 lambdaFactory$(F f) {
        return new Function$$Lambda$25(f);
    }

    @Override
    public Object f(Object object, Object object2, Object object3, Object object4) {
        return Function._lambda$uncurryF4$57(this.arg$1, object, object2, object3, object4);
    }
}

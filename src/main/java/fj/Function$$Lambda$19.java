/*
 * Implements F2 by holding one captured F; the two-argument f passes that F first, then both
 * arguments in order, to Function._lambda$uncurryF2$46.
 */
package fj;

final class Function$$Lambda$19 implements F2 {
    private final F arg$1;

    private Function$$Lambda$19(F f) {
        this.arg$1 = f;
    }

    private static F2 get$Lambda(F f) {
        return new Function$$Lambda$19(f);
    }

    public static F2 lambdaFactory$(F f) {
        return new Function$$Lambda$19(f);
    }

    @Override
    public Object f(Object object, Object object2) {
        return Function._lambda$uncurryF2$46(this.arg$1, object, object2);
    }
}

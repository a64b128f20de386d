/*
 * Implements F2 around one captured F; f casts both arguments to F, so either of another type
 * throws ClassCastException, before calling Function._lambda$lift$94.
 */
package fj;

final class Function$$Lambda$40 implements F2 {
    private final F arg$1;

    private Function$$Lambda$40(F f) {
        this.arg$1 = f;
    }

    private static F2 get$Lambda(F f) {
        return new Function$$Lambda$40(f);
    }

    public static F2 lambdaFactory$(F f) {
        return new Function$$Lambda$40(f);
    }

    @Override
    public Object f(Object object, Object object2) {
        return Function._lambda$lift$94(this.arg$1, (F)object, (F)object2);
    }
}

/*
 * Wraps one captured F; f casts its argument to F, so another type throws ClassCastException, then
 * passes both to Function._lambda$null$24.
 */
package fj;

final class Function$$Lambda$100 implements F {
    private final F arg$1;

    private Function$$Lambda$100(F f) {
        this.arg$1 = f;
    }

    private static F get$Lambda(F f) {
        return new Function$$Lambda$100(f);
    }

    public static F lambdaFactory$(F f) {
        return new Function$$Lambda$100(f);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$null$24(this.arg$1, (F)object);
    }
}

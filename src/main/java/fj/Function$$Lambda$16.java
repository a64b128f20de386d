/*
 * Wraps one captured F, and lambdaFactory$ builds a fresh wrapper each call; f passes that F and
 * its uncast argument to Function._lambda$nullable$42.
 */
package fj;

final class Function$$Lambda$16 implements F {
    private final F arg$1;

    private Function$$Lambda$16(F f) {
        this.arg$1 = f;
    }

    private static F get$Lambda(F f) {
        return new Function$$Lambda$16(f);
    }

    public static F lambdaFactory$(F f) {
        return new Function$$Lambda$16(f);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$nullable$42(this.arg$1, object);
    }
}

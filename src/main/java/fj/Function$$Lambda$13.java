/*
 * Wraps one captured F, and lambdaFactory$ builds a fresh wrapper each call; f passes that F and
 * its uncast argument to Function._lambda$flip$39.
 */
package fj;

final class Function$$Lambda$13 implements F {
    private final F arg$1;

    private Function$$Lambda$13(F f) {
        this.arg$1 = f;
    }

    private static F get$Lambda(F f) {
        return new Function$$Lambda$13(f);
    }

    public static F lambdaFactory$(F f) {
        return new Function$$Lambda$13(f);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$flip$39(this.arg$1, object);
    }
}

/*
 * Wraps one captured F, and lambdaFactory$ builds a fresh wrapper each call; f passes that F and
 * its uncast argument to Function._lambda$vary$35.
 */
package fj;

final class Function$$Lambda$10 implements F {
    private final F arg$1;

    private Function$$Lambda$10(F f) {
        this.arg$1 = f;
    }

    private static F get$Lambda(F f) {
        return new Function$$Lambda$10(f);
    }

    public static F lambdaFactory$(F f) {
        return new Function$$Lambda$10(f);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$vary$35(this.arg$1, object);
    }
}

/*
 * Holds a captured F5 yet implements F; the one-argument f passes that F5 and its uncast argument
 * to Function._lambda$curry$62 and returns the result.
 */
package fj;

final class Function$$Lambda$26 implements F {
    private final F5 arg$1;

    private Function$$Lambda$26(F5 f5) {
        this.arg$1 = f5;
    }

    private static F get$Lambda(F5 f5) {
        return new Function$$Lambda$26(f5);
    }

    public static F lambdaFactory$(F5 f5) {
        return new Function$$Lambda$26(f5);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$62(this.arg$1, object);
    }
}

/*
 * Holds a captured F8 yet implements F; the one-argument f passes that F8 and its uncast argument
 * to Function._lambda$curry$89 and returns the result.
 */
package fj;

final class Function$$Lambda$35 implements F {
    private final F8 arg$1;

    private Function$$Lambda$35(F8 f8) {
        this.arg$1 = f8;
    }

    private static F get$Lambda(F8 f8) {
        return new Function$$Lambda$35(f8);
    }

    public static F lambdaFactory$(F8 f8) {
        return new Function$$Lambda$35(f8);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$89(this.arg$1, object);
    }
}

/*
 * Holds a captured F3 yet implements F; the one-argument f passes that F3 and its uncast argument
 * to Function._lambda$curry$49 and returns the result.
 */
package fj;

final class Function$$Lambda$20 implements F {
    private final F3 arg$1;

    private Function$$Lambda$20(F3 f3) {
        this.arg$1 = f3;
    }

    private static F get$Lambda(F3 f3) {
        return new Function$$Lambda$20(f3);
    }

    public static F lambdaFactory$(F3 f3) {
        return new Function$$Lambda$20(f3);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$49(this.arg$1, object);
    }
}

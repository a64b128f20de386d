/*
 * Holds a captured F7 yet implements F; the one-argument f passes that F7 and its uncast argument
 * to Function._lambda$curry$79 and returns the result.
 */
package fj;

final class Function$$Lambda$32 implements F {
    private final F7 arg$1;

    private Function$$Lambda$32(F7 f7) {
        this.arg$1 = f7;
    }

    private static F get$Lambda(F7 f7) {
        return new Function$$Lambda$32(f7);
    }

    public static F lambdaFactory$(F7 f7) {
        return new Function$$Lambda$32(f7);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$79(this.arg$1, object);
    }
}

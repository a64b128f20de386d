/*
 * Holds a captured F6 yet implements F; the one-argument f passes that F6 and its uncast argument
 * to Function._lambda$curry$70 and returns the result.
 */
package fj;

final class Function$$Lambda$29 implements F {
    private final F6 arg$1;

    private Function$$Lambda$29(F6 f6) {
        this.arg$1 = f6;
    }

    private static F get$Lambda(F6 f6) {
        return new Function$$Lambda$29(f6);
    }

    public static F lambdaFactory$(F6 f6) {
        return new Function$$Lambda$29(f6);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$70(this.arg$1, object);
    }
}

/*
 * Holds a captured F4 yet implements F; the one-argument f passes that F4 and its uncast argument
 * to Function._lambda$curry$55 and returns the result.
 */
package fj;

final class Function$$Lambda$23 implements F {
    private final F4 arg$1;

    private Function$$Lambda$23(F4 f4) {
        this.arg$1 = f4;
    }

    private static F get$Lambda(F4 f4) {
        return new Function$$Lambda$23(f4);
    }

    public static F lambdaFactory$(F4 f4) {
        return new Function$$Lambda$23(f4);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$55(this.arg$1, object);
    }
}

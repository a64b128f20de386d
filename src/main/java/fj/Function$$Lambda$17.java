/*
 * Holds a captured F2 yet implements F; the one-argument f passes that F2 and its uncast argument
 * to Function._lambda$curry$44 and returns the result.
 */
package fj;

final class Function$$Lambda$17 implements F {
    private final F2 arg$1;

    private Function$$Lambda$17(F2 f2) {
        this.arg$1 = f2;
    }

    private static F get$Lambda(F2 f2) {
        return new Function$$Lambda$17(f2);
    }

    public static F lambdaFactory$(F2 f2) {
        return new Function$$Lambda$17(f2);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$curry$44(this.arg$1, object);
    }
}

/*
 * Wraps an F8 and one stored value as an F: f(x) passes f, a and x to Function._lambda$null$88 and
 * returns its result.
 */
package fj;

final class Function$$Lambda$69 implements F {
    private final F8 f;
    private final Object a;

    private Function$$Lambda$69(F8 f, Object a) {
        this.f = f;
        this.a = a;
    }

    private static F create(F8 f, Object a) {
        return new Function$$Lambda$69(f, a);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F8 f, Object a) {
        return new Function$$Lambda$69(f, a);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$88(f, a, x);
    }
}

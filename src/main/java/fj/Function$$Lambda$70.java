package fj;

/**
 * Fixes f, a and b once; each call forwards them in that order, with x last, to Function.
 */
final class Function$$Lambda$70 implements F {
    private final F8 f;
    private final Object a;
    private final Object b;

    private Function$$Lambda$70(F8 f, Object a, Object b) {
        this.f = f;
        this.a = a;
        this.b = b;
    }

    private static F create(F8 f, Object a, Object b) {
        return new Function$$Lambda$70(f, a, b);
    }

    public static F lambdaFactory$(F8 f, Object a, Object b) {
        return new Function$$Lambda$70(f, a, b);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$87(f, a, b, x);
    }
}

package fj;

/**
 * Holds f, a and b for the object's lifetime; every call forwards them in that order, with x last.
 */
final class Function$$Lambda$83 implements F {
    private final F6 f;
    private final Object a;
    private final Object b;

    private Function$$Lambda$83(F6 f, Object a, Object b) {
        this.f = f;
        this.a = a;
        this.b = b;
    }

    private static F create(F6 f, Object a, Object b) {
        return new Function$$Lambda$83(f, a, b);
    }

    public static F lambdaFactory$(F6 f, Object a, Object b) {
        return new Function$$Lambda$83(f, a, b);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$68(f, a, b, x);
    }
}

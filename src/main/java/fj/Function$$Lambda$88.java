package fj;

/**
 * f, a and b are fixed when the object is built; only x varies per call, and it is always passed
 * last.
 */
final class Function$$Lambda$88 implements F {
    private final F5 f;
    private final Object a;
    private final Object b;

    private Function$$Lambda$88(F5 f, Object a, Object b) {
        this.f = f;
        this.a = a;
        this.b = b;
    }

    private static F create(F5 f, Object a, Object b) {
        return new Function$$Lambda$88(f, a, b);
    }

    public static F lambdaFactory$(F5 f, Object a, Object b) {
        return new Function$$Lambda$88(f, a, b);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$60(f, a, b, x);
    }
}

package fj;

/**
 * f, a and b are fixed at construction; only x changes between calls, and it is always passed
 * last.
 */
final class Function$$Lambda$77 implements F {
    private final F7 f;
    private final Object a;
    private final Object b;

    private Function$$Lambda$77(F7 f, Object a, Object b) {
        this.f = f;
        this.a = a;
        this.b = b;
    }

    private static F create(F7 f, Object a, Object b) {
        return new Function$$Lambda$77(f, a, b);
    }

    public static F lambdaFactory$(F7 f, Object a, Object b) {
        return new Function$$Lambda$77(f, a, b);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$77(f, a, b, x);
    }
}

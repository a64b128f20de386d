package fj;

final class Function$$Lambda$89 implements F {
    private final F5 f;
    private final Object a;
    private final Object b;
    private final Object c;

    private Function$$Lambda$89(F5 f, Object a, Object b, Object c) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    private static F create(F5 f, Object a, Object b, Object c) {
        return new Function$$Lambda$89(f, a, b, c);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F5 f, Object a, Object b, Object c) {
        return new Function$$Lambda$89(f, a, b, c);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$59(f, a, b, c, x);
    }
}

package fj;

final class Function$$Lambda$71 implements F {
    private final F8 f;
    private final Object a;
    private final Object b;
    private final Object c;

    private Function$$Lambda$71(F8 f, Object a, Object b, Object c) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    private static F create(F8 f, Object a, Object b, Object c) {
        return new Function$$Lambda$71(f, a, b, c);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F8 f, Object a, Object b, Object c) {
        return new Function$$Lambda$71(f, a, b, c);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$86(f, a, b, c, x);
    }
}

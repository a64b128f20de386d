package fj;

final class Function$$Lambda$90 implements F {
    private final F5 f;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;

    private Function$$Lambda$90(F5 f, Object a, Object b, Object c, Object d) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    private static F create(F5 f, Object a, Object b, Object c, Object d) {
        return new Function$$Lambda$90(f, a, b, c, d);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F5 f, Object a, Object b, Object c, Object d) {
        return new Function$$Lambda$90(f, a, b, c, d);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$58(f, a, b, c, d, x);
    }
}

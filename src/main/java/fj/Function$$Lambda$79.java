package fj;

final class Function$$Lambda$79 implements F {
    private final F7 f;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;

    private Function$$Lambda$79(F7 f, Object a, Object b, Object c, Object d) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    private static F create(F7 f, Object a, Object b, Object c, Object d) {
        return new Function$$Lambda$79(f, a, b, c, d);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F7 f, Object a, Object b, Object c, Object d) {
        return new Function$$Lambda$79(f, a, b, c, d);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$75(f, a, b, c, d, x);
    }
}

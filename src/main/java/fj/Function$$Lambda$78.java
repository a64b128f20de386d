package fj;

final class Function$$Lambda$78 implements F {
    private final F7 f;
    private final Object a;
    private final Object b;
    private final Object c;

    private Function$$Lambda$78(F7 f, Object a, Object b, Object c) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    private static F create(F7 f, Object a, Object b, Object c) {
        return new Function$$Lambda$78(f, a, b, c);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F7 f, Object a, Object b, Object c) {
        return new Function$$Lambda$78(f, a, b, c);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$76(f, a, b, c, x);
    }
}

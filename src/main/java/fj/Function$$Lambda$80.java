package fj;

final class Function$$Lambda$80 implements F {
    private final F7 f;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;
    private final Object e;

    /**
     * Stores the arguments as given; none are checked for null.
     */
    private Function$$Lambda$80(F7 f, Object a, Object b, Object c, Object d, Object e) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    private static F create(F7 f, Object a, Object b, Object c, Object d, Object e) {
        return new Function$$Lambda$80(f, a, b, c, d, e);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F7 f, Object a, Object b, Object c, Object d, Object e) {
        return new Function$$Lambda$80(f, a, b, c, d, e);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$74(f, a, b, c, d, e, x);
    }
}

package fj;

final class Function$$Lambda$86 implements F {
    private final F6 f;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;
    private final Object e;

    /**
     * Stores the arguments as given; none are checked for null.
     */
    private Function$$Lambda$86(F6 f, Object a, Object b, Object c, Object d, Object e) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    private static F create(F6 f, Object a, Object b, Object c, Object d, Object e) {
        return new Function$$Lambda$86(f, a, b, c, d, e);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F6 f, Object a, Object b, Object c, Object d, Object e) {
        return new Function$$Lambda$86(f, a, b, c, d, e);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$65(f, a, b, c, d, e, x);
    }
}

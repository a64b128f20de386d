package fj;

final class Function$$Lambda$81 implements F {
    private final F7 f;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;
    private final Object e;
    private final Object g;

    /**
     * Stores the arguments as given; none are checked for null.
     */
    private Function$$Lambda$81(F7 f, Object a, Object b, Object c, Object d, Object e, Object g) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
    }

    private static F create(F7 f, Object a, Object b, Object c, Object d, Object e, Object g) {
        return new Function$$Lambda$81(f, a, b, c, d, e, g);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F7 f, Object a, Object b, Object c, Object d, Object e, Object g) {
        return new Function$$Lambda$81(f, a, b, c, d, e, g);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$73(f, a, b, c, d, e, g, x);
    }
}

package fj;

final class Function$$Lambda$75 implements F {
    private final F8 f;
    private final Object a;
    private final Object b;
    private final Object c;
    private final Object d;
    private final Object e;
    private final Object g;
    private final Object h;

    /**
     * Stores the arguments as given; none are checked for null, and the final fields never change
     * afterwards.
     */
    private Function$$Lambda$75(F8 f, Object a, Object b, Object c, Object d, Object e, Object g, Object h) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
        this.h = h;
    }

    private static F create(F8 f, Object a, Object b, Object c, Object d, Object e, Object g, Object h) {
        return new Function$$Lambda$75(f, a, b, c, d, e, g, h);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F8 f, Object a, Object b, Object c, Object d, Object e, Object g, Object h) {
        return new Function$$Lambda$75(f, a, b, c, d, e, g, h);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$82(f, a, b, c, d, e, g, h, x);
    }
}

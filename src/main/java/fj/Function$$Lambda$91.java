package fj;

final class Function$$Lambda$91 implements F {
    private final F4 f;
    private final Object a;

    private Function$$Lambda$91(F4 f, Object a) {
        this.f = f;
        this.a = a;
    }

    private static F create(F4 f, Object a) {
        return new Function$$Lambda$91(f, a);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F4 f, Object a) {
        return new Function$$Lambda$91(f, a);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$54(f, a, x);
    }
}

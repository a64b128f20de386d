package fj;

final class Function$$Lambda$76 implements F {
    private final F7 f;
    private final Object a;

    private Function$$Lambda$76(F7 f, Object a) {
        this.f = f;
        this.a = a;
    }

    private static F create(F7 f, Object a) {
        return new Function$$Lambda$76(f, a);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F7 f, Object a) {
        return new Function$$Lambda$76(f, a);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$78(f, a, x);
    }
}

package fj;

final class Function$$Lambda$82 implements F {
    private final F6 f;
    private final Object a;

    private Function$$Lambda$82(F6 f, Object a) {
        this.f = f;
        this.a = a;
    }

    private static F create(F6 f, Object a) {
        return new Function$$Lambda$82(f, a);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F6 f, Object a) {
        return new Function$$Lambda$82(f, a);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$69(f, a, x);
    }
}

package fj;

final class Function$$Lambda$87 implements F {
    private final F5 f;
    private final Object a;

    private Function$$Lambda$87(F5 f, Object a) {
        this.f = f;
        this.a = a;
    }

    private static F create(F5 f, Object a) {
        return new Function$$Lambda$87(f, a);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(F5 f, Object a) {
        return new Function$$Lambda$87(f, a);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$null$61(f, a, x);
    }
}

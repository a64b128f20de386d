package fj;

final class Function$$Lambda$9 implements F {
    private final Object value;

    private Function$$Lambda$9(Object value) {
        this.value = value;
    }

    private static F create(Object value) {
        return new Function$$Lambda$9(value);
    }

    /**
     * Builds a new instance on every call.
     */
    public static F lambdaFactory$(Object value) {
        return new Function$$Lambda$9(value);
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$constant$34(value, x);
    }
}

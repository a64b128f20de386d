package fj;

final class Function$$Lambda$8 implements F {
    private static final Function$$Lambda$8 instance = new Function$$Lambda$8();

    private Function$$Lambda$8() {
    }

    /**
     * Every call returns the same shared instance.
     */
    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$constant$33(x);
    }
}

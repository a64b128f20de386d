package fj;

final class Function$$Lambda$7 implements F {
    private static final Function$$Lambda$7 instance = new Function$$Lambda$7();

    private Function$$Lambda$7() {
    }

    /**
     * Every call returns the same shared instance.
     */
    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object x) {
        return Function._lambda$identity$32(x);
    }
}

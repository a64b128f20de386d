/*
 * Captures two F values, kept in the order lambdaFactory$ received them; f passes arg$1, arg$2 and
 * then its uncast argument to Function._lambda$bind$92, returning that result.
 */
package fj;

final class Function$$Lambda$38 implements F {
    private final F arg$1;
    private final F arg$2;

    private Function$$Lambda$38(F f, F f2) {
        this.arg$1 = f;
        this.arg$2 = f2;
    }

    private static F get$Lambda(F f, F f2) {
        return new Function$$Lambda$38(f, f2);
    }

    public static F lambdaFactory$(F f, F f2) {
        return new Function$$Lambda$38(f, f2);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$bind$92(this.arg$1, this.arg$2, object);
    }
}

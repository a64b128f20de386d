/*
 * Holds one captured Object and, on each call to f, casts the argument to F and hands both to
 * Function._lambda$apply$23, returning its result unchanged.
 */
package fj;

final class Function$$Lambda$1 implements F {
    private final Object arg$1;

    private Function$$Lambda$1(Object object) {
        this.arg$1 = object;
    }

    private static F get$Lambda(Object object) {
        return new Function$$Lambda$1(object);
    }

    public static F lambdaFactory$(Object object) {
        return new Function$$Lambda$1(object);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$apply$23(this.arg$1, (F)object);
    }
}

/*
 * Captures an F and an Object, and lambdaFactory$ builds a fresh instance each call; f passes
 * arg$1, arg$2 and then its uncast argument, in that order, to Function._lambda$partialApply5$104.
 */
package fj;

final class Function$$Lambda$44 implements F {
    private final F arg$1;
    private final Object arg$2;

    private Function$$Lambda$44(F f, Object object) {
        this.arg$1 = f;
        this.arg$2 = object;
    }

    private static F get$Lambda(F f, Object object) {
        return new Function$$Lambda$44(f, object);
    }

    public static F lambdaFactory$(F f, Object object) {
        return new Function$$Lambda$44(f, object);
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$partialApply5$104(this.arg$1, this.arg$2, object);
    }
}

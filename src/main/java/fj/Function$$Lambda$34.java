/*
 * Implements F7 by holding one captured F; the seven-argument f passes that F first, then all
 * seven arguments in their given order, to Function._lambda$uncurryF7$81, returning its result
 * unchanged; lambdaFactory$ builds a fresh wrapper each call.
 */
package fj;

final class Function$$Lambda$34 implements F7 {
    private final F arg$1;

    private Function$$Lambda$34(F f) {
        this.arg$1 = f;
    }

    private static F7 get$Lambda(F f) {
        return new Function$$Lambda$34(f);
    }

    public static F7 lambdaFactory$(F f) {
        return new Function$$Lambda$34(f);
    }

    @Override
    public Object f(Object object, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7) {
        return Function._lambda$uncurryF7$81(this.arg$1, object, object2, object3, object4, object5, object6, object7);
    }
}

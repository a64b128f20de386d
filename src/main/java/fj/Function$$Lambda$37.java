/*
 * Implements F8 by holding one captured F; the eight-argument f passes that F first, then all
 * eight arguments in their given order, to Function._lambda$uncurryF8$91, returning its result
 * unchanged; lambdaFactory$ builds a fresh wrapper on each call.
 */
package fj;

final class Function$$Lambda$37 implements F8 {
    private final F arg$1;

    private Function$$Lambda$37(F f) {
        this.arg$1 = f;
    }

    private static F8 get$Lambda(F f) {
        return new Function$$Lambda$37(f);
    }

    public static F8 lambdaFactory$(F f) {
        return new Function$$Lambda$37(f);
    }

    @Override
    public Object f(Object object, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8) {
        return Function._lambda$uncurryF8$91(this.arg$1, object, object2, object3, object4, object5, object6, object7, object8);
    }
}

/*
 * Implements F6 by holding one captured F; the six-argument f passes that F first, then all six
 * arguments in their given order, to Function._lambda$uncurryF6$72, returning its result
 * unchanged; lambdaFactory$ builds a fresh wrapper.
 */
package fj;

final class Function$$Lambda$31 implements F6 {
    private final F arg$1;

    private Function$$Lambda$31(F f) {
        this.arg$1 = f;
    }

    private static F6 get$Lambda(F f) {
        return new Function$$Lambda$31(f);
    }

    public static F6 lambdaFactory$(F f) {
        return new Function$$Lambda$31(f);
    }

    @Override
    public Object f(Object object, Object object2, Object object3, Object object4, Object object5, Object object6) {
        return Function._lambda$uncurryF6$72(this.arg$1, object, object2, object3, object4, object5, object6);
    }
}

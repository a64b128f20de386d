/*
 * Implements F2 by holding one captured F2; the two-argument f passes it and both arguments, in
 * their given order, to Function._lambda$flip$40.
 */
package fj;

final class Function$$Lambda$14 implements F2 {
    private final F2 arg$1;

    private Function$$Lambda$14(F2 f2) {
        this.arg$1 = f2;
    }

    private static F2 get$Lambda(F2 f2) {
        return new Function$$Lambda$14(f2);
    }

    public static F2 lambdaFactory$(F2 f2) {
        return new Function$$Lambda$14(f2);
    }

    @Override
    public Object f(Object object, Object object2) {
        return Function._lambda$flip$40(this.arg$1, object, object2);
    }
}

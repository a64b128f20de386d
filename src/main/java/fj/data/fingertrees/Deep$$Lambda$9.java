/*
 * A single shared stateless instance whose f casts its argument to One and returns that One's
 * value().
 */
package fj.data.fingertrees;

import fj.F;

final class Deep$$Lambda$9 implements F {
    private static final Deep$$Lambda$9 instance = new Deep$$Lambda$9();

    private Deep$$Lambda$9() {}

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object obj) {
        // A non-One, non-null argument throws ClassCastException, and a null argument throws
        // NullPointerException.
        return ((One) obj).value();
    }
}

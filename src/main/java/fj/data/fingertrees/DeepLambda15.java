/*
 * Stateless function returning Deep.lastOfThree of its argument cast to Three; one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda15 implements F {
    private static final DeepLambda15 instance = new DeepLambda15();

    private DeepLambda15() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return Deep.lastOfThree((Three) _1);
    }
}

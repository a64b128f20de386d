/*
 * Stateless function returning Deep.headOfThree of its argument cast to Three; one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda11 implements F {
    private static final DeepLambda11 instance = new DeepLambda11();

    private DeepLambda11() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return Deep.headOfThree((Three) _1);
    }
}

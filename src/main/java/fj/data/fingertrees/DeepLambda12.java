/*
 * Stateless function returning Deep.headOfFour of its argument cast to Four; one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda12 implements F {
    private static final DeepLambda12 instance = new DeepLambda12();

    private DeepLambda12() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return Deep.headOfFour((Four) _1);
    }
}

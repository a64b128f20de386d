/*
 * Stateless function returning Deep.lastOfFour of its argument cast to Four; one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda16 implements F {
    private static final DeepLambda16 instance = new DeepLambda16();

    private DeepLambda16() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return Deep.lastOfFour((Four) _1);
    }
}

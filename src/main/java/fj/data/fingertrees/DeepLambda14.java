/*
 * Stateless function returning Deep.lastOfTwo of its argument cast to Two; one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda14 implements F {
    private static final DeepLambda14 instance = new DeepLambda14();

    private DeepLambda14() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return Deep.lastOfTwo((Two) _1);
    }
}

/*
 * Stateless function returning Deep.headOfTwo of its argument cast to Two; one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda10 implements F {
    private static final DeepLambda10 instance = new DeepLambda10();

    private DeepLambda10() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return Deep.headOfTwo((Two) _1);
    }
}

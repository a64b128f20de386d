/*
 * Stateless function that casts its argument to Digit and returns its toTree(); one shared
 * instance serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda23 implements F {
    private static final DeepLambda23 instance = new DeepLambda23();

    private DeepLambda23() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return ((Digit) _1).toTree();
    }
}

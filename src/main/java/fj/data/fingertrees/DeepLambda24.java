/*
 * Stateless function that casts its argument to Digit and returns its toTree(); one shared
 * instance serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda24 implements F {

    private static final DeepLambda24 instance = new DeepLambda24();

    private DeepLambda24() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return ((Digit) _1).toTree();
    }
}

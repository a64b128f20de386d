/*
 * Stateless function that casts its argument to One and returns its value(); one shared instance
 * serves every caller.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda13 implements F {
    private static final DeepLambda13 instance = new DeepLambda13();

    private DeepLambda13() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1) {
        return ((One) _1).value();
    }
}

/*
 * Stateless two-argument function that passes an Integer and a Node, in that order, to
 * Deep.length; one shared instance serves every caller.
 */
package fj.data.fingertrees;

import fj.F2;

final class DeepLambda25 implements F2 {
    private static final DeepLambda25 instance = new DeepLambda25();

    private DeepLambda25() {
    }

    public static F2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(final Object _1, final Object _2) {
        return Deep.length((Integer) _1, (Node) _2);
    }
}

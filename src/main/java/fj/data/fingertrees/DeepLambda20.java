/*
 * One-argument function that holds a measured instance, a digit and a tree, and on each call
 * forwards them to Deep.deepRight with its argument cast to Digit appended last.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda20 implements F {

    private final Measured measured;
    private final Digit digit;
    private final FingerTree tree;

    private DeepLambda20(final Measured measured, final Digit digit, final FingerTree tree) {
        this.measured = measured;
        this.digit = digit;
        this.tree = tree;
    }

    private static F create(final Measured measured, final Digit digit, final FingerTree tree) {
        return new DeepLambda20(measured, digit, tree);
    }

    public static F lambdaFactory$(final Measured measured, final Digit digit, final FingerTree tree) {
        return create(measured, digit, tree);
    }

    @Override
    public Object f(final Object _1) {
        // Digit comes before tree here, the reverse of the order DeepLambda18 passes to deepLeft.
        return Deep.deepRight(measured, digit, tree, (Digit) _1);
    }
}

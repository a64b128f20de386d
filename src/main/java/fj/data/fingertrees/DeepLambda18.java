/*
 * One-argument function that binds a measured instance, a tree and a digit, and on each call
 * passes them to Deep.deepLeft along with its argument cast to Digit.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda18 implements F {

    private final Measured measured;
    private final FingerTree tree;
    private final Digit digit;

    private DeepLambda18(final Measured measured, final FingerTree tree, final Digit digit) {
        this.measured = measured;
        this.tree = tree;
        this.digit = digit;
    }

    private static F create(final Measured measured, final FingerTree tree, final Digit digit) {
        return new DeepLambda18(measured, tree, digit);
    }

    public static F lambdaFactory$(final Measured measured, final FingerTree tree, final Digit digit) {
        return create(measured, tree, digit);
    }

    @Override
    public Object f(final Object _1) {
        // The argument becomes the fourth parameter, after the three stored values; a non-Digit
        // throws ClassCastException here.
        return Deep.deepLeft(measured, tree, digit, (Digit) _1);
    }
}

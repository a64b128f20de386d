/*
 * One-argument function that captures a digit, a measured instance, two trees and a MakeTree, and
 * on each call passes all five to Deep.addDigitsThree in constructor order. The fields are final,
 * so every application sees the same bound references.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda28 implements F {

    private final Digit digit;
    private final Measured measured;
    private final FingerTree tree;
    private final MakeTree makeTree;
    private final FingerTree other;

    private DeepLambda28(final Digit digit, final Measured measured, final FingerTree tree, final MakeTree makeTree, final FingerTree other) {
        this.digit = digit;
        this.measured = measured;
        this.tree = tree;
        this.makeTree = makeTree;
        this.other = other;
    }

    private static F create(final Digit digit, final Measured measured, final FingerTree tree, final MakeTree makeTree, final FingerTree other) {
        return new DeepLambda28(digit, measured, tree, makeTree, other);
    }

    public static F lambdaFactory$(final Digit digit, final Measured measured, final FingerTree tree, final MakeTree makeTree, final FingerTree other) {
        return create(digit, measured, tree, makeTree, other);
    }

    @Override
    public Object f(final Object _1) {
        // The argument is passed last and cast to Three; a value of any other type throws
        // ClassCastException before addDigitsThree is reached.
        return Deep.addDigitsThree(digit, measured, tree, makeTree, other, (Three) _1);
    }
}

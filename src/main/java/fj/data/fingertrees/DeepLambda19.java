/*
 * Deferred computation that takes no argument. It keeps a tree, a digit and a measured instance,
 * and it hands them to Deep.deepRightThunk only when f() is called. No work happens at
 * construction, and each call to f repeats the call.
 */
package fj.data.fingertrees;

import fj.F0;

final class DeepLambda19 implements F0 {

    private final FingerTree tree;
    private final Digit digit;
    private final Measured measured;

    private DeepLambda19(final FingerTree tree, final Digit digit, final Measured measured) {
        this.tree = tree;
        this.digit = digit;
        this.measured = measured;
    }

    private static F0 create(final FingerTree tree, final Digit digit, final Measured measured) {
        return new DeepLambda19(tree, digit, measured);
    }

    public static F0 lambdaFactory$(final FingerTree tree, final Digit digit, final Measured measured) {
        return create(tree, digit, measured);
    }

    @Override
    public Object f() {
        return Deep.deepRightThunk(tree, digit, measured);
    }
}

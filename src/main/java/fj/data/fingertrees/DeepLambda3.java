/*
 * Wraps a call to deep.consThree as a one-argument function: the Deep receiver, the measured
 * instance, the value, the MakeTree and the other object are stored once in final fields, and
 * every call to f forwards all four arguments in that order.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda3 implements F {

    private final Deep deep;
    private final Measured measured;
    private final Object value;
    private final MakeTree makeTree;
    private final Object other;

    private DeepLambda3(final Deep deep, final Measured measured, final Object value, final MakeTree makeTree, final Object other) {
        this.deep = deep;
        this.measured = measured;
        this.value = value;
        this.makeTree = makeTree;
        this.other = other;
    }

    private static F create(final Deep deep, final Measured measured, final Object value, final MakeTree makeTree, final Object other) {
        return new DeepLambda3(deep, measured, value, makeTree, other);
    }

    public static F lambdaFactory$(final Deep deep, final Measured measured, final Object value, final MakeTree makeTree, final Object other) {
        return create(deep, measured, value, makeTree, other);
    }

    @Override
    public Object f(final Object _1) {
        // The incoming argument is appended last and cast to Three, so any other type throws
        // ClassCastException before consThree runs.
        return deep.consThree(measured, value, makeTree, other, (Three) _1);
    }
}

/*
 * One-argument function that binds a measured instance, a tree, a MakeTree, a four-element V4
 * vector and a second tree. On each call it forwards all five, in constructor order, to
 * Deep.nodeTwo together with its argument. The fields are final, so repeated calls reuse the same
 * references.
 */
package fj.data.fingertrees;

import fj.F;
import fj.data.vector.V4;

final class DeepLambda31 implements F {

    private final Measured measured;
    private final FingerTree tree;
    private final MakeTree makeTree;
    private final V4 nodes;
    private final FingerTree other;

    private DeepLambda31(final Measured measured, final FingerTree tree, final MakeTree makeTree, final V4 nodes, final FingerTree other) {
        this.measured = measured;
        this.tree = tree;
        this.makeTree = makeTree;
        this.nodes = nodes;
        this.other = other;
    }

    private static F create(final Measured measured, final FingerTree tree, final MakeTree makeTree, final V4 nodes, final FingerTree other) {
        return new DeepLambda31(measured, tree, makeTree, nodes, other);
    }

    public static F lambdaFactory$(final Measured measured, final FingerTree tree, final MakeTree makeTree, final V4 nodes, final FingerTree other) {
        return create(measured, tree, makeTree, nodes, other);
    }

    @Override
    public Object f(final Object _1) {
        // The argument goes last and is cast to Two; any other type throws ClassCastException
        // before nodeTwo runs.
        return Deep.nodeTwo(measured, tree, makeTree, nodes, other, (Two) _1);
    }
}

/*
 * Captures measured, tree, makeTree, a V2 and tree2, then on each f call forwards them with the
 * argument cast to Three to Deep's static _lambda$null$1390. The result is returned as is, and the
 * object holds no mutable state.
 */
package fj.data.fingertrees;

import fj.F;
import fj.data.vector.V2;

final class Deep$$Lambda$40 implements F {
    private final Measured measured;

    private final FingerTree tree;

    private final MakeTree makeTree;

    private final V2 vector;

    private final FingerTree tree2;

    private Deep$$Lambda$40(Measured measured, FingerTree fingerTree, MakeTree makeTree, V2 v2,
            FingerTree fingerTree2) {
        this.measured = measured;
        this.tree = fingerTree;
        this.makeTree = makeTree;
        this.vector = v2;
        this.tree2 = fingerTree2;
    }

    private static F get$Lambda(Measured measured, FingerTree fingerTree, MakeTree makeTree, V2 v2,
            FingerTree fingerTree2) {
        return new Deep$$Lambda$40(measured, fingerTree, makeTree, v2, fingerTree2);
    }

    /**
     * A new instance is built on every call.
     */
    public static F lambdaFactory$(Measured measured, FingerTree fingerTree, MakeTree makeTree, V2 v2,
            FingerTree fingerTree2) {
        return new Deep$$Lambda$40(measured, fingerTree, makeTree, v2, fingerTree2);
    }

    @Override
    public Object f(Object obj) {
        // A null argument survives the cast; any non-Three object throws ClassCastException.
        return Deep._lambda$null$1390(this.measured, this.tree, this.makeTree, this.vector, this.tree2,
                (Three) obj);
    }
}

/*
 * Forwards five captured values, including a One, together with the argument cast to Three to
 * Deep's static _lambda$null$1385 each time f is applied. It returns what that helper yields, and
 * the final fields never change.
 */
package fj.data.fingertrees;

import fj.F;

final class Deep$$Lambda$44 implements F {
    private final Measured measured;

    private final FingerTree tree;

    private final MakeTree makeTree;

    private final One one;

    private final FingerTree tree2;

    private Deep$$Lambda$44(Measured measured, FingerTree fingerTree, MakeTree makeTree, One one,
            FingerTree fingerTree2) {
        this.measured = measured;
        this.tree = fingerTree;
        this.makeTree = makeTree;
        this.one = one;
        this.tree2 = fingerTree2;
    }

    private static F get$Lambda(Measured measured, FingerTree fingerTree, MakeTree makeTree, One one,
            FingerTree fingerTree2) {
        return new Deep$$Lambda$44(measured, fingerTree, makeTree, one, fingerTree2);
    }

    /**
     * Builds a fresh instance per call; no instance is reused.
     */
    public static F lambdaFactory$(Measured measured, FingerTree fingerTree, MakeTree makeTree, One one,
            FingerTree fingerTree2) {
        return new Deep$$Lambda$44(measured, fingerTree, makeTree, one, fingerTree2);
    }

    @Override
    public Object f(Object obj) {
        // Captures are passed positionally, with the cast argument last.
        return Deep._lambda$null$1385(this.measured, this.tree, this.makeTree, this.one, this.tree2,
                (Three) obj);
    }
}

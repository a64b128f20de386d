/*
 * Binds a Deep and four captured values, and on each f call calls deep._lambda$snoc$1369 with them
 * and the argument cast to Four. It returns that result unchanged.
 */
package fj.data.fingertrees;

import fj.F;

final class Deep$$Lambda$8 implements F {
    private final Deep deep;

    private final Measured measured;

    private final Object value;

    private final MakeTree makeTree;

    private final Object element;

    /**
     * The third argument is stored as value and the fifth as element, matching the positions f
     * later passes on.
     */
    private Deep$$Lambda$8(Deep deep, Measured measured, Object obj, MakeTree makeTree, Object obj2) {
        this.deep = deep;
        this.measured = measured;
        this.value = obj;
        this.makeTree = makeTree;
        this.element = obj2;
    }

    private static F get$Lambda(Deep deep, Measured measured, Object obj, MakeTree makeTree, Object obj2) {
        return new Deep$$Lambda$8(deep, measured, obj, makeTree, obj2);
    }

    /**
     * Returns a fresh instance for every call.
     */
    public static F lambdaFactory$(Deep deep, Measured measured, Object obj, MakeTree makeTree, Object obj2) {
        return new Deep$$Lambda$8(deep, measured, obj, makeTree, obj2);
    }

    @Override
    public Object f(Object obj) {
        return this.deep._lambda$snoc$1369(this.measured, this.value, this.makeTree, this.element, (Four) obj);
    }
}

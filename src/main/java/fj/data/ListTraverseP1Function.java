/*
 * Holds a function from elements to P1; given an element and a P1, it passes all three to
 * List._lambda$traverseP1$631 and returns a P1 of a list.
 */
package fj.data;

import fj.F;
import fj.F2;
import fj.P1;

final class ListTraverseP1Function implements F2<Object, P1<Object>, P1<List<Object>>>
{
    /**
     * Captured once and reused for every call.
     */
    private final F<Object, P1<Object>> function;

    private ListTraverseP1Function(final F<Object, P1<Object>> f) {
        this.function = f;
    }

    private static F2<Object, P1<Object>, P1<List<Object>>> newInstance(final F<Object, P1<Object>> f) {
        return new ListTraverseP1Function(f);
    }

    public static F2<Object, P1<Object>, P1<List<Object>>> get(final F<Object, P1<Object>> f) {
        return newInstance(f);
    }

    /**
     * The incoming P1 holds a plain object; the returned P1 holds a list.
     */
    @Override
    public P1<List<Object>> f(final Object object, final P1<Object> p1) {
        return List._lambda$traverseP1$631(this.function, object, p1);
    }
}

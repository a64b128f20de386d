/*
 * Holds a function from elements to Option; given an element and an Option, it forwards the
 * function, the element and the Option to List._lambda$traverseOption$622 and returns an Option of
 * a list.
 */
package fj.data;

import fj.F;
import fj.F2;

final class ListTraverseOptionFunction implements F2<Object, Option<Object>, Option<List<Object>>>
{
    /**
     * Set once, so each call passes the same element-to-Option function.
     */
    private final F<Object, Option<Object>> function;

    private ListTraverseOptionFunction(final F<Object, Option<Object>> f) {
        this.function = f;
    }

    private static F2<Object, Option<Object>, Option<List<Object>>> newInstance(final F<Object, Option<Object>> f) {
        return new ListTraverseOptionFunction(f);
    }

    public static F2<Object, Option<Object>, Option<List<Object>>> get(final F<Object, Option<Object>> f) {
        return newInstance(f);
    }

    /**
     * The incoming Option wraps a plain object, while the result wraps a list.
     */
    @Override
    public Option<List<Object>> f(final Object object, final Option<Object> option) {
        return List._lambda$traverseOption$622(this.function, object, option);
    }
}

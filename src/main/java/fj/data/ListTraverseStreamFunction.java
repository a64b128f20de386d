/*
 * Holds a function from elements to Stream; given an element and a Stream, it passes the function,
 * the element and the Stream to List._lambda$traverseStream$628 and returns a Stream of lists.
 */
package fj.data;

import fj.F;
import fj.F2;

final class ListTraverseStreamFunction implements F2<Object, Stream<Object>, Stream<List<Object>>>
{
    /**
     * Fixed at construction, so every call uses the same element-to-Stream function.
     */
    private final F<Object, Stream<Object>> function;

    private ListTraverseStreamFunction(final F<Object, Stream<Object>> f) {
        this.function = f;
    }

    private static F2<Object, Stream<Object>, Stream<List<Object>>> newInstance(final F<Object, Stream<Object>> f) {
        return new ListTraverseStreamFunction(f);
    }

    public static F2<Object, Stream<Object>, Stream<List<Object>>> get(final F<Object, Stream<Object>> f) {
        return newInstance(f);
    }

    /**
     * The incoming Stream carries plain objects, while the result is a Stream whose items are
     * lists.
     */
    @Override
    public Stream<List<Object>> f(final Object object, final Stream<Object> stream) {
        return List._lambda$traverseStream$628(this.function, object, stream);
    }
}

/*
 * A stateless three-argument function that passes a curried function, a starting value and a list
 * to List._lambda$foldLeft$693 and returns the helper's result.
 */
package fj.data;

import fj.F;
import fj.F3;

final class ListFoldLeftFunction implements F3<F<Object, F<Object, Object>>, Object, List<Object>, Object>
{
    /**
     * A single shared instance serves all callers because nothing is captured.
     */
    private static final ListFoldLeftFunction INSTANCE = new ListFoldLeftFunction();

    private ListFoldLeftFunction() {
    }

    public static F3<F<Object, F<Object, Object>>, Object, List<Object>, Object> get() {
        return INSTANCE;
    }

    @Override
    public Object f(final F<Object, F<Object, Object>> f, final Object init, final List<Object> xs) {
        return List._lambda$foldLeft$693(f, init, xs);
    }
}

/*
 * A stateless two-argument function that gives a mapping function and a list to
 * List._lambda$map_$692 and returns the resulting list.
 */
package fj.data;

import fj.F;
import fj.F2;

final class ListMapFunction implements F2<F<Object, Object>, List<Object>, List<Object>>
{
    /**
     * One shared instance suffices since there is no state.
     */
    private static final ListMapFunction INSTANCE = new ListMapFunction();

    private ListMapFunction() {
    }

    public static F2<F<Object, Object>, List<Object>, List<Object>> get() {
        return INSTANCE;
    }

    @Override
    public List<Object> f(final F<Object, Object> f, final List<Object> xs) {
        return List._lambda$map_$692(f, xs);
    }
}

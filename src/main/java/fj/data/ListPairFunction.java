/*
 * Maps a pair of lists to a new pair of lists by passing the captured curried list function, the
 * captured value and the incoming pair to List._lambda$null$687.
 */
package fj.data;

import fj.F;
import fj.P2;

final class ListPairFunction implements F<P2<List<Object>, List<Object>>, P2<List<Object>, List<Object>>>
{
    /**
     * Curried over two lists: it takes the first list, then returns a function from the second
     * list to a result list.
     */
    private final F<List<Object>, F<List<Object>, List<Object>>> function;
    private final Object value;

    private ListPairFunction(final F<List<Object>, F<List<Object>, List<Object>>> f, final Object a) {
        this.function = f;
        this.value = a;
    }

    private static F<P2<List<Object>, List<Object>>, P2<List<Object>, List<Object>>> newInstance(final F<List<Object>, F<List<Object>, List<Object>>> f, final Object a) {
        return new ListPairFunction(f, a);
    }

    public static F<P2<List<Object>, List<Object>>, P2<List<Object>, List<Object>>> get(final F<List<Object>, F<List<Object>, List<Object>>> f, final Object a) {
        return newInstance(f, a);
    }

    /**
     * Input and output share the P2 of two lists shape, so this function can be applied
     * repeatedly, each result serving as the next input pair.
     */
    @Override
    public P2<List<Object>, List<Object>> f(final P2<List<Object>, List<Object>> pair) {
        return List._lambda$null$687(this.function, this.value, pair);
    }
}

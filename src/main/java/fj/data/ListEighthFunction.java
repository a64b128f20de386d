/*
 * Holds one captured value and, when applied to a list, passes that value and the list to
 * List._lambda$null$638, returning the list it produces.
 */
package fj.data;

import fj.F;

final class ListEighthFunction implements F<List<Object>, List<Object>>
{
    private final Object value;

    private ListEighthFunction(final Object a) {
        super();
        this.value = a;
    }

    private static F<List<Object>, List<Object>> newInstance(final Object a) {
        return new ListEighthFunction(a);
    }

    /**
     * Each call yields a new instance bound to the given value, so two instances never share
     * state.
     */
    public static F<List<Object>, List<Object>> get(final Object a) {
        return newInstance(a);
    }

    @Override
    public List<Object> f(final List<Object> z) {
        return List._lambda$null$638(this.value, z);
    }
}

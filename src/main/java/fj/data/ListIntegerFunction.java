/*
 * Captures one value and, given an Integer, forwards the value and that Integer to
 * List._lambda$null$662, returning the helper's object.
 */
package fj.data;

import fj.F;

final class ListIntegerFunction implements F<Integer, Object>
{
    private final Object value;

    private ListIntegerFunction(final Object a) {
        super();
        this.value = a;
    }

    private static F<Integer, Object> newInstance(final Object a) {
        return new ListIntegerFunction(a);
    }

    /**
     * Each call creates a separate instance that holds its own value.
     */
    public static F<Integer, Object> get(final Object a) {
        return newInstance(a);
    }

    @Override
    public Object f(final Integer i) {
        return List._lambda$null$662(this.value, i);
    }
}

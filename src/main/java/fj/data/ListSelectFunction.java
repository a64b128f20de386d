/*
 * Captures a Boolean-valued predicate and a value; applied to a list, it passes predicate, value
 * and list, in that order, to List._lambda$null$636 and returns the resulting list.
 */
package fj.data;

import fj.F;

final class ListSelectFunction implements F<List<Object>, List<Object>>
{
    /**
     * Kept beside the value so both arrive together at the helper on each call.
     */
    private final F<Object, Boolean> function;
    private final Object value;

    private ListSelectFunction(final F<Object, Boolean> f, final Object a) {
        this.function = f;
        this.value = a;
    }

    private static F<List<Object>, List<Object>> newInstance(final F<Object, Boolean> f, final Object a) {
        return new ListSelectFunction(f, a);
    }

    /**
     * A new instance per call, storing both arguments unchanged.
     */
    public static F<List<Object>, List<Object>> get(final F<Object, Boolean> f, final Object a) {
        return newInstance(f, a);
    }

    @Override
    public List<Object> f(final List<Object> z) {
        return List._lambda$null$636(this.function, this.value, z);
    }
}

/*
 * Captures a list and, for any argument, gives that list and the argument to
 * List._lambda$null$645, returning the list the helper produces.
 */
package fj.data;

import fj.F;

final class ListTailFunction implements F<Object, List<Object>>
{
    /**
     * Set once, so every call passes the helper this same list.
     */
    private final List<Object> list;

    private ListTailFunction(final List<Object> list) {
        this.list = list;
    }

    private static F<Object, List<Object>> newInstance(final List<Object> list) {
        return new ListTailFunction(list);
    }

    public static F<Object, List<Object>> get(final List<Object> list) {
        return newInstance(list);
    }

    @Override
    public List<Object> f(final Object a) {
        return List._lambda$null$645(this.list, a);
    }
}

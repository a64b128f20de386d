/*
 * A stateless two-argument function that sends a count and a list to List._lambda$take$694 and
 * returns the list it yields.
 */
package fj.data;

import fj.F2;

final class ListTakeFunction implements F2<Integer, List<Object>, List<Object>>
{
    /**
     * A single shared instance, since nothing is captured.
     */
    private static final ListTakeFunction INSTANCE = new ListTakeFunction();

    private ListTakeFunction() {
    }

    public static F2<Integer, List<Object>, List<Object>> get() {
        return INSTANCE;
    }

    @Override
    public List<Object> f(final Integer n, final List<Object> xs) {
        return List._lambda$take$694(n, xs);
    }
}

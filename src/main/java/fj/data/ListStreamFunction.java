/*
 * Captures a Stream of lists and, applied to any argument, passes the stream and the argument to
 * List._lambda$null$627 to obtain the list it returns.
 */
package fj.data;

import fj.F;

final class ListStreamFunction implements F<Object, List<Object>>
{
    /**
     * Fixed at construction, so the same Stream goes to the helper on every call.
     */
    private final Stream<List<Object>> stream;

    private ListStreamFunction(final Stream<List<Object>> stream) {
        this.stream = stream;
    }

    private static F<Object, List<Object>> newInstance(final Stream<List<Object>> stream) {
        return new ListStreamFunction(stream);
    }

    public static F<Object, List<Object>> get(final Stream<List<Object>> stream) {
        return newInstance(stream);
    }

    @Override
    public List<Object> f(final Object a) {
        return List._lambda$null$627(this.stream, a);
    }
}

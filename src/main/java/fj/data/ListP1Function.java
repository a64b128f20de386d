/*
 * Captures a P1 and, for any argument, forwards the P1 and the argument to List._lambda$null$630,
 * returning its object result.
 */
package fj.data;

import fj.F;
import fj.P1;

final class ListP1Function implements F<Object, Object>
{
    private final P1<Object> p1;

    private ListP1Function(final P1<Object> p1) {
        this.p1 = p1;
    }

    private static F<Object, Object> newInstance(final P1<Object> p1) {
        return new ListP1Function(p1);
    }

    /**
     * Each call creates a distinct instance around the given P1.
     */
    public static F<Object, Object> get(final P1<Object> p1) {
        return newInstance(p1);
    }

    @Override
    public Object f(final Object a) {
        return List._lambda$null$630(this.p1, a);
    }
}

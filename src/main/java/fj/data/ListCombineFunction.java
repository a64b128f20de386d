/*
 * Captures a two-argument combine function and one value, and on each call passes both, plus the
 * call's argument, to List._lambda$null$671 and returns the Unit result.
 */
package fj.data;

import fj.F;
import fj.F2;
import fj.Unit;

final class ListCombineFunction implements F<Object, Unit>
{
    private final F2<Object, Object, Object> combine;
    private final Object value;

    private ListCombineFunction(final F2<Object, Object, Object> combine, final Object a) {
        this.combine = combine;
        this.value = a;
    }

    private static F<Object, Unit> newInstance(final F2<Object, Object, Object> combine, final Object a) {
        return new ListCombineFunction(combine, a);
    }

    /**
     * Builds a fresh instance on every call through the private factory, so nothing is cached or
     * shared between callers.
     */
    public static F<Object, Unit> get(final F2<Object, Object, Object> combine, final Object a) {
        return newInstance(combine, a);
    }

    @Override
    public Unit f(final Object b) {
        return List._lambda$null$671(this.combine, this.value, b);
    }
}

/*
 * Captures two one-argument functions, a TreeMap, a combine function and a value; each call passes
 * all five, plus its own argument, in constructor order, to List._lambda$null$672 and returns
 * Unit.
 */
package fj.data;

import fj.F;
import fj.F2;
import fj.Unit;

final class ListTreeMapFunction implements F<Object, Unit>
{
    private final F<Object, Object> function;
    private final F<Object, Object> otherFunction;
    /**
     * Held by reference, so every call hands the helper the same TreeMap object.
     */
    private final TreeMap<Object, Object> map;
    private final F2<Object, Object, Object> combine;
    private final Object value;

    /**
     * The two function parameters share one type, so swapping them compiles but sends each to the
     * helper in the other's position.
     */
    private ListTreeMapFunction(final F<Object, Object> f, final F<Object, Object> g, final TreeMap<Object, Object> map, final F2<Object, Object, Object> combine, final Object a) {
        this.function = f;
        this.otherFunction = g;
        this.map = map;
        this.combine = combine;
        this.value = a;
    }

    private static F<Object, Unit> newInstance(final F<Object, Object> f, final F<Object, Object> g, final TreeMap<Object, Object> map, final F2<Object, Object, Object> combine, final Object a) {
        return new ListTreeMapFunction(f, g, map, combine, a);
    }

    public static F<Object, Unit> get(final F<Object, Object> f, final F<Object, Object> g, final TreeMap<Object, Object> map, final F2<Object, Object, Object> combine, final Object a) {
        return newInstance(f, g, map, combine, a);
    }

    @Override
    public Unit f(final Object b) {
        // Arguments go out in the order function, otherFunction, map, combine, value, then the
        // call's own argument; the helper receives them positionally, so this order must match its
        // parameter list.
        return List._lambda$null$672(this.function, this.otherFunction, this.map, this.combine, this.value, b);
    }
}

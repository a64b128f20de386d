/*
 * Captures a key function, a mapping function, a combining function and a seed, and applies all
 * four to each TreeMap that f receives, through List._lambda$groupBy$673.
 */
package fj.data;

import fj.F;
import fj.F2;

final class List$GroupBy implements F {
    /**
     * The four fields are final, so one instance always applies the same grouping settings to
     * every map it is given.
     */
    private final F keyFunction;
    private final F mapFunction;
    private final F2 combine;
    private final Object seed;
    
    private List$GroupBy(final F keyFunction, final F mapFunction, final F2 combine, final Object seed) {
        this.keyFunction = keyFunction;
        this.mapFunction = mapFunction;
        this.combine = combine;
        this.seed = seed;
    }
    
    private static F newInstance(final F keyFunction, final F mapFunction, final F2 combine, final Object seed) {
        return new List$GroupBy(keyFunction, mapFunction, combine, seed);
    }
    
    public static F create(final F keyFunction, final F mapFunction, final F2 combine, final Object seed) {
        return newInstance(keyFunction, mapFunction, combine, seed);
    }
    
    @Override
    public Object f(final Object a) {
        // Arguments go in the order key function, map function, combine, seed, then the map; a
        // non-null argument that is not a TreeMap throws ClassCastException.
        return List._lambda$groupBy$673(keyFunction, mapFunction, combine, seed, (TreeMap)a);
    }
}

/*
 * Defers a call on a list: construction only stores the list, seed and combining function, and
 * nothing is computed until f is called.
 */
package fj.data;

import fj.F0;
import fj.F2;

final class List$FoldRightC implements F0 {
    private final List list;
    private final Object seed;
    private final F2 combine;
    
    private List$FoldRightC(final List list, final Object seed, final F2 combine) {
        this.list = list;
        this.seed = seed;
        this.combine = combine;
    }
    
    private static F0 newInstance(final List list, final Object seed, final F2 combine) {
        return new List$FoldRightC(list, seed, combine);
    }
    
    public static F0 create(final List list, final Object seed, final F2 combine) {
        return newInstance(list, seed, combine);
    }
    
    @Override
    public Object f() {
        // The result is not kept in a field, so each call to f invokes list._lambda$foldRightC$654
        // again with the same seed and combine.
        return list._lambda$foldRightC$654(seed, combine);
    }
}

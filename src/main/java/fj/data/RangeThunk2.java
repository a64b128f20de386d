/*
 * Captures everything Stream._lambda$range$846 needs (an Enumerator, a from value, a count, an
 * Ordering and a to value) and makes that call only when f() runs.
 */
package fj.data;

import fj.F0;
import fj.Ordering;

final class RangeThunk2 implements F0 {
    private final Enumerator enumerator;
    private final Object from;
    private final long count;
    private final Ordering ordering;
    private final Object to;

    private RangeThunk2(Enumerator enumerator, Object from, long count, Ordering ordering, Object to) {
        this.enumerator = enumerator;
        this.from = from;
        this.count = count;
        this.ordering = ordering;
        this.to = to;
    }

    private static F0 create(Enumerator enumerator, Object from, long count, Ordering ordering, Object to) {
        return new RangeThunk2(enumerator, from, count, ordering, to);
    }

    public static F0 lambdaFactory$(Enumerator enumerator, Object from, long count, Ordering ordering, Object to) {
        return create(enumerator, from, count, ordering, to);
    }

    /**
     * The call passes count and ordering between from and to, matching the constructor's parameter
     * order; if the fields are reordered, this call's order must stay the same.
     */
    public Object f() {
        return Stream._lambda$range$846(enumerator, from, count, ordering, to);
    }
}

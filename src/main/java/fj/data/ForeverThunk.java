/*
 * Holds an Enumerator, a starting value and a long count, and on f() passes all three to
 * Stream._lambda$forever$843.
 */
package fj.data;

import fj.F0;

final class ForeverThunk implements F0 {
    private final Enumerator enumerator;
    private final Object value;
    /**
     * Stored as given; this class applies no range check, so any long, including zero or negative,
     * reaches the Stream method unchanged.
     */
    private final long count;

    private ForeverThunk(Enumerator enumerator, Object value, long count) {
        this.enumerator = enumerator;
        this.value = value;
        this.count = count;
    }

    private static F0 create(Enumerator enumerator, Object value, long count) {
        return new ForeverThunk(enumerator, value, count);
    }

    public static F0 lambdaFactory$(Enumerator enumerator, Object value, long count) {
        return create(enumerator, value, count);
    }

    public Object f() {
        return Stream._lambda$forever$843(enumerator, value, count);
    }
}

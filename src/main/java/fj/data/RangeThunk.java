/*
 * Holds an int and a long and defers Stream._lambda$range$840(intValue, longValue) until f() is
 * called.
 */
package fj.data;

import fj.F0;

final class RangeThunk implements F0 {
    private final int intValue;
    /**
     * Kept separately from intValue; both reach the Stream method unchanged and in this order.
     */
    private final long longValue;

    private RangeThunk(int intValue, long longValue) {
        this.intValue = intValue;
        this.longValue = longValue;
    }

    private static F0 create(int intValue, long longValue) {
        return new RangeThunk(intValue, longValue);
    }

    public static F0 lambdaFactory$(int intValue, long longValue) {
        return create(intValue, longValue);
    }

    public Object f() {
        return Stream._lambda$range$840(intValue, longValue);
    }
}

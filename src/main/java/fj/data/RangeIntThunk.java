/*
 * Holds a single int and, when f() is called, returns Stream._lambda$range$847 applied to it;
 * nothing runs before then.
 */
package fj.data;

import fj.F0;

final class RangeIntThunk implements F0 {
    private final int intValue;

    private RangeIntThunk(int intValue) {
        this.intValue = intValue;
    }

    private static F0 create(int intValue) {
        return new RangeIntThunk(intValue);
    }

    public static F0 lambdaFactory$(int intValue) {
        return create(intValue);
    }

    public Object f() {
        return Stream._lambda$range$847(intValue);
    }
}

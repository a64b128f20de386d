/*
 * Captures an Ord and two streams for a deferred call to Stream._lambda$merge$837.
 */
package fj.data;

import fj.F0;
import fj.Ord;

final class MergeThunk implements F0 {
    private final Ord ord;
    /**
     * first and second are passed in the order given to the constructor; MergeThunk2 keeps that
     * order but calls _lambda$merge$838 instead.
     */
    private final Stream first;
    private final Stream second;

    private MergeThunk(Ord ord, Stream first, Stream second) {
        this.ord = ord;
        this.first = first;
        this.second = second;
    }

    private static F0 create(Ord ord, Stream first, Stream second) {
        return new MergeThunk(ord, first, second);
    }

    public static F0 lambdaFactory$(Ord ord, Stream first, Stream second) {
        return create(ord, first, second);
    }

    public Object f() {
        return Stream._lambda$merge$837(ord, first, second);
    }
}

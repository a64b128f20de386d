/*
 * Has the same shape as MergeThunk, holding an Ord plus two streams until f() is called, but the
 * deferred call goes to Stream._lambda$merge$838.
 */
package fj.data;

import fj.F0;
import fj.Ord;

final class MergeThunk2 implements F0 {
    private final Ord ord;
    private final Stream first;
    private final Stream second;

    private MergeThunk2(Ord ord, Stream first, Stream second) {
        this.ord = ord;
        this.first = first;
        this.second = second;
    }

    private static F0 create(Ord ord, Stream first, Stream second) {
        return new MergeThunk2(ord, first, second);
    }

    public static F0 lambdaFactory$(Ord ord, Stream first, Stream second) {
        return create(ord, first, second);
    }

    /**
     * Argument order matters: first, then second, exactly as supplied to lambdaFactory$.
     */
    public Object f() {
        return Stream._lambda$merge$838(ord, first, second);
    }
}

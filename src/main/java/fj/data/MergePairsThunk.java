/*
 * Captures an Ord and a Stream and, when f() is called, passes both to
 * Stream._lambda$mergePairs$836. Construction only stores them, so no work happens before f().
 */
package fj.data;

import fj.F0;
import fj.Ord;

final class MergePairsThunk implements F0 {
    private final Ord ord;
    private final Stream stream;

    private MergePairsThunk(Ord ord, Stream stream) {
        this.ord = ord;
        this.stream = stream;
    }

    private static F0 create(Ord ord, Stream stream) {
        return new MergePairsThunk(ord, stream);
    }

    public static F0 lambdaFactory$(Ord ord, Stream stream) {
        return create(ord, stream);
    }

    public Object f() {
        return Stream._lambda$mergePairs$836(ord, stream);
    }
}

/*
 * Binds an F and forwards each pair of arguments, with the second cast to IO, to
 * Stream._lambda$traverseIO$860 alongside it.
 */
package fj.data;

import fj.F;
import fj.F2;

final class TraverseIOFunction implements F2 {
    private final F f;

    private TraverseIOFunction(F f) {
        this.f = f;
    }

    private static F2 create(F f) {
        return new TraverseIOFunction(f);
    }

    public static F2 lambdaFactory$(F f) {
        return create(f);
    }

    public Object f(Object ap, Object bo) {
        return Stream._lambda$traverseIO$860(f, ap, (IO) bo);
    }
}

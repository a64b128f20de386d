/*
 * Binds an F and forwards each pair of arguments to Stream._lambda$traverseOption$863, casting the
 * second to Option, which throws if it is not one.
 */
package fj.data;

import fj.F;
import fj.F2;

final class TraverseOptionFunction implements F2 {
    private final F f;

    private TraverseOptionFunction(F f) {
        this.f = f;
    }

    private static F2 create(F f) {
        return new TraverseOptionFunction(f);
    }

    public static F2 lambdaFactory$(F f) {
        return create(f);
    }

    public Object f(Object ap, Object bo) {
        return Stream._lambda$traverseOption$863(f, ap, (Option) bo);
    }
}

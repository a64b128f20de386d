/*
 * Captures a Promise and, for any argument, forwards the Promise and the argument to
 * List._lambda$null$642, returning that helper's result.
 */
package fj.data;

import fj.F;
import fj.control.parallel.Promise;

final class ListPromiseFunction implements F<Object, Object>
{
    /**
     * Set once, so the same Promise is passed on every call.
     */
    private final Promise<Object> promise;

    private ListPromiseFunction(final Promise<Object> promise) {
        this.promise = promise;
    }

    private static F<Object, Object> newInstance(final Promise<Object> promise) {
        return new ListPromiseFunction(promise);
    }

    public static F<Object, Object> get(final Promise<Object> promise) {
        return newInstance(promise);
    }

    @Override
    public Object f(final Object a) {
        return List._lambda$null$642(this.promise, a);
    }
}

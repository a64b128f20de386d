/*
 * Wraps an Either whose right type is a list and, for any argument, forwards that Either and the
 * argument to List._lambda$null$624, returning whatever object the helper gives back.
 */
package fj.data;

import fj.F;

final class ListEitherFunction implements F<Object, Object>
{
    /**
     * Fixed at construction, so the same Either goes to the helper on every call.
     */
    private final Either<Object, List<Object>> either;

    private ListEitherFunction(final Either<Object, List<Object>> either) {
        this.either = either;
    }

    private static F<Object, Object> newInstance(final Either<Object, List<Object>> either) {
        return new ListEitherFunction(either);
    }

    public static F<Object, Object> get(final Either<Object, List<Object>> either) {
        return newInstance(either);
    }

    @Override
    public Object f(final Object a) {
        return List._lambda$null$624(this.either, a);
    }
}

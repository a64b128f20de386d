/*
 * A two-argument function that holds a function from elements to Either; given an element and an
 * Either, it passes all three to List._lambda$traverseEither$625 and returns an Either whose right
 * type is a list.
 */
package fj.data;

import fj.F;
import fj.F2;

final class ListTraverseEitherFunction implements F2<Object, Either<Object, Object>, Either<Object, List<Object>>>
{
    /**
     * Fixed at construction and supplied to the helper on every call.
     */
    private final F<Object, Either<Object, Object>> function;

    private ListTraverseEitherFunction(final F<Object, Either<Object, Object>> f) {
        this.function = f;
    }

    private static F2<Object, Either<Object, Object>, Either<Object, List<Object>>> newInstance(final F<Object, Either<Object, Object>> f) {
        return new ListTraverseEitherFunction(f);
    }

    public static F2<Object, Either<Object, Object>, Either<Object, List<Object>>> get(final F<Object, Either<Object, Object>> f) {
        return newInstance(f);
    }

    /**
     * The incoming Either has a plain object as its right type, while the returned Either has a
     * list there.
     */
    @Override
    public Either<Object, List<Object>> f(final Object object, final Either<Object, Object> either) {
        return List._lambda$traverseEither$625(this.function, object, either);
    }
}

/*
 * Captures a Validation whose second type is a list and, for any argument, forwards both to
 * List._lambda$null$648, returning a Validation whose second type is a plain object.
 */
package fj.data;

import fj.F;

final class ListValidationFunction implements F<Object, Validation<Object, Object>>
{
    /**
     * Fixed at construction, so the same Validation reaches the helper on every call.
     */
    private final Validation<Object, List<Object>> validation;

    private ListValidationFunction(final Validation<Object, List<Object>> validation) {
        this.validation = validation;
    }

    private static F<Object, Validation<Object, Object>> newInstance(final Validation<Object, List<Object>> validation) {
        return new ListValidationFunction(validation);
    }

    public static F<Object, Validation<Object, Object>> get(final Validation<Object, List<Object>> validation) {
        return newInstance(validation);
    }

    @Override
    public Validation<Object, Object> f(final Object a) {
        return List._lambda$null$648(this.validation, a);
    }
}

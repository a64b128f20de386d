/*
 * Captures one function and, for each element and accumulator given to f, passes them to
 * List._lambda$traverseValidation$649.
 */
package fj.data;

import fj.F;
import fj.F2;

final class List$TraverseValidation implements F2 {
    private final F function;
    
    private List$TraverseValidation(final F function) {
        this.function = function;
    }
    
    private static F2 newInstance(final F function) {
        return new List$TraverseValidation(function);
    }
    
    public static F2 create(final F function) {
        return newInstance(function);
    }
    @Override
    public Object f(final Object element, final Object accumulator) {
        // The accumulator must be a Validation or null, otherwise the cast throws
        // ClassCastException; the element is passed uncast.
        return List._lambda$traverseValidation$649(function, element, (Validation)accumulator);
    }
}

/*
 * Captures one function and, for each element and accumulator given to f, passes them to
 * List._lambda$traverseF$637.
 */
package fj.data;

import fj.F;
import fj.F2;

final class List$TraverseF implements F2 {
    private final F function;
    
    private List$TraverseF(final F function) {
        this.function = function;
    }
    
    private static F2 newInstance(final F function) {
        return new List$TraverseF(function);
    }
    
    public static F2 create(final F function) {
        return newInstance(function);
    }
    @Override
    public Object f(final Object element, final Object accumulator) {
        // The accumulator is cast to F and the element passed uncast; a wrong accumulator type
        // throws ClassCastException.
        return List._lambda$traverseF$637(function, element, (F)accumulator);
    }
}

/*
 * Captures one function and, for each element and accumulator given to f, passes them to
 * List._lambda$traverseList$646.
 */
package fj.data;

import fj.F;
import fj.F2;

final class List$TraverseList implements F2 {
    private final F function;
    
    private List$TraverseList(final F function) {
        this.function = function;
    }
    
    private static F2 newInstance(final F function) {
        return new List$TraverseList(function);
    }
    
    public static F2 create(final F function) {
        return newInstance(function);
    }
    @Override
    public Object f(final Object element, final Object accumulator) {
        // The accumulator is cast to List and the element passed uncast; a wrong accumulator type
        // throws ClassCastException.
        return List._lambda$traverseList$646(function, element, (List)accumulator);
    }
}

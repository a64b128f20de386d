/*
 * Captures one function and, for each element and accumulator given to f, passes them to
 * List._lambda$traverseV2$652.
 */
package fj.data;

import fj.F;
import fj.F2;
import fj.data.vector.V2;

final class List$TraverseV2 implements F2 {
    private final F function;
    
    private List$TraverseV2(final F function) {
        this.function = function;
    }
    
    private static F2 newInstance(final F function) {
        return new List$TraverseV2(function);
    }
    
    public static F2 create(final F function) {
        return newInstance(function);
    }
    @Override
    public Object f(final Object element, final Object accumulator) {
        // The accumulator must be a V2 or null, otherwise the cast throws ClassCastException; the
        // element is passed uncast.
        return List._lambda$traverseV2$652(function, element, (V2)accumulator);
    }
}

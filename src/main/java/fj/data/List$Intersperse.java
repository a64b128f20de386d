/*
 * Fixes one element per instance and passes it, with each call's uncast value, to
 * List._lambda$intersperse$664.
 */
package fj.data;

import fj.F;

final class List$Intersperse implements F {
    private final Object element;
    
    private List$Intersperse(final Object element) {
        this.element = element;
    }
    
    private static F newInstance(final Object element) {
        return new List$Intersperse(element);
    }
    
    public static F create(final Object element) {
        return newInstance(element);
    }
    
    @Override
    public Object f(final Object value) {
        // The stored element comes first and the varying value second; no cast is applied, so any
        // Object is accepted here.
        return List._lambda$intersperse$664(element, value);
    }
}

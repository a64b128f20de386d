/*
 * Fixes one element per instance, while f supplies a different list on each call and passes both
 * to List._lambda$cons_$680.
 */
package fj.data;

import fj.F;

final class List$ConsElement implements F {
    private final Object element;
    
    private List$ConsElement(final Object element) {
        this.element = element;
    }
    
    private static F newInstance(final Object element) {
        return new List$ConsElement(element);
    }
    
    public static F create(final Object element) {
        return newInstance(element);
    }
    
    @Override
    public Object f(final Object list) {
        // The stored element goes first and the call's list second; a non-List argument throws
        // ClassCastException.
        return List._lambda$cons_$680(element, (List)list);
    }
}

/*
 * Captures one function and passes it, with each pair given to f, to List._lambda$partition$659.
 */
package fj.data;

import fj.F;
import fj.P2;

final class List$PartitionP2 implements F {
    private final F function;
    
    private List$PartitionP2(final F function) {
        this.function = function;
    }
    
    private static F newInstance(final F function) {
        return new List$PartitionP2(function);
    }
    
    public static F create(final F function) {
        return newInstance(function);
    }
    
    @Override
    public Object f(final Object a) {
        // A non-null argument that is not a P2 throws ClassCastException before the List method
        // runs.
        return List._lambda$partition$659(function, (P2)a);
    }
}

/*
 * Captures two functions, first and second, and passes both with each call's uncast argument to
 * List._lambda$iterateWhile$688.
 */
package fj.data;

import fj.F;

final class List$IterateWhile implements F {
    private final F first;
    private final F second;
    
    private List$IterateWhile(final F first, final F second) {
        this.first = first;
        this.second = second;
    }
    
    private static F newInstance(final F first, final F second) {
        return new List$IterateWhile(first, second);
    }
    
    public static F create(final F first, final F second) {
        return newInstance(first, second);
    }
    
    @Override
    public Object f(final Object a) {
        // The order is first, second, then the argument; swapping the two fields at construction
        // would swap their roles in the List method.
        return List._lambda$iterateWhile$688(first, second, a);
    }
}

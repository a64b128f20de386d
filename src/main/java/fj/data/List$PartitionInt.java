/*
 * Fixes one int per instance and passes it, with each list given to f, to
 * List._lambda$partition$657.
 */
package fj.data;

import fj.F;

final class List$PartitionInt implements F {
    private final int n;
    
    private List$PartitionInt(final int n) {
        this.n = n;
    }
    
    private static F newInstance(final int n) {
        return new List$PartitionInt(n);
    }
    
    public static F create(final int n) {
        return newInstance(n);
    }
    
    @Override
    public Object f(final Object a) {
        // The int is a primitive copy, so the same n is used for every call on this instance.
        return List._lambda$partition$657(n, (List)a);
    }
}

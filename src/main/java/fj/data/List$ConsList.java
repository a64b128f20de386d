/*
 * Fixes one list per instance and passes it, with each call's argument, to List._lambda$cons$679.
 */
package fj.data;

import fj.F;

final class List$ConsList implements F {
    private final List list;
    
    private List$ConsList(final List list) {
        this.list = list;
    }
    
    private static F newInstance(final List list) {
        return new List$ConsList(list);
    }
    
    public static F create(final List list) {
        return newInstance(list);
    }
    
    @Override
    public Object f(final Object a) {
        // The order is swapped relative to f: the stored list goes first, the call's argument
        // second.
        return List._lambda$cons$679(list, a);
    }
}

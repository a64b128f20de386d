/*
 * Binds one List so that f forwards each argument, cast to F, to that list's own _lambda$apply$653
 * instance method.
 */
package fj.data;

import fj.F;

final class List$ApplyList implements F {
    private final List list;
    
    private List$ApplyList(final List list) {
        this.list = list;
    }
    
    private static F newInstance(final List list) {
        return new List$ApplyList(list);
    }
    
    public static F create(final List list) {
        return newInstance(list);
    }
    @Override
    public Object f(final Object a) {
        // An instance method is called on the stored list, so the result depends on which list
        // create received.
        return list._lambda$apply$653((F)a);
    }
}

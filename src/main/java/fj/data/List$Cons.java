/*
 * Shared stateless two-argument function that passes both arguments to List.cons, casting the
 * second to List.
 */
package fj.data;

import fj.F2;

final class List$Cons implements F2 {
    private static final List$Cons instance = new List$Cons();

    private List$Cons() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F2 create() {
        return instance;
    }
    
    @Override
    public Object f(final Object a, final Object list) {
        return List.cons(a, (List)list);
    }
}

/*
 * Shared stateless two-argument function that casts both arguments to List and passes them to
 * List._lambda$zip$661.
 */
package fj.data;

import fj.F2;

final class List$Zip implements F2 {
    private static final List$Zip instance = new List$Zip();

    private List$Zip() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F2 create() {
        return instance;
    }
    @Override
    public Object f(final Object a, final Object b) {
        return List._lambda$zip$661((List)a, (List)b);
    }
}

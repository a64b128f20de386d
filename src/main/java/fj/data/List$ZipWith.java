/*
 * Shared stateless three-argument function that passes two lists and a function to
 * List._lambda$zipWith$660.
 */
package fj.data;

import fj.F;
import fj.F3;

final class List$ZipWith implements F3 {
    private static final List$ZipWith instance = new List$ZipWith();

    private List$ZipWith() {
    }
    
    public static F3 create() {
        return instance;
    }
    /**
     * The function comes last, after both lists; each argument is cast, so a wrong type throws
     * ClassCastException.
     */
    @Override
    public Object f(final Object a, final Object b, final Object function) {
        return List._lambda$zipWith$660((List)a, (List)b, (F)function);
    }
}

/*
 * Captures one function and, for each pair of lists given to f, passes it with both lists to
 * List._lambda$liftM2$619.
 */
package fj.data;

import fj.F;
import fj.F2;

final class List$LiftM2 implements F2 {
    private final F function;
    
    private List$LiftM2(final F function) {
        this.function = function;
    }
    
    private static F2 newInstance(final F function) {
        return new List$LiftM2(function);
    }
    
    public static F2 create(final F function) {
        return newInstance(function);
    }
    @Override
    public Object f(final Object as, final Object bs) {
        // Both arguments are cast to List, and the order is function, first list, then second
        // list.
        return List._lambda$liftM2$619(function, (List)as, (List)bs);
    }
}

/*
 * Binds one list and one Equal, then for each argument calls the stored list's _lambda$nub$665
 * instance method with the Equal and that argument.
 */
package fj.data;

import fj.Equal;
import fj.F;

final class List$Nub implements F {
    private final List list;
    private final Equal equal;
    
    private List$Nub(final List list, final Equal equal) {
        this.list = list;
        this.equal = equal;
    }
    
    private static F newInstance(final List list, final Equal equal) {
        return new List$Nub(list, equal);
    }
    
    public static F create(final List list, final Equal equal) {
        return newInstance(list, equal);
    }
    
    @Override
    public Object f(final Object a) {
        // The argument is not cast, and the call runs on the stored list, so the result depends on
        // which list create received.
        return list._lambda$nub$665(equal, a);
    }
}

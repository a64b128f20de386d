/*
 * Captures one Equal and passes it, with the list and value given to f, to
 * List._lambda$lookup$690.
 */
package fj.data;

import fj.Equal;
import fj.F2;

final class List$LookupList implements F2 {
    private final Equal equal;
    
    private List$LookupList(final Equal equal) {
        this.equal = equal;
    }
    
    private static F2 newInstance(final Equal equal) {
        return new List$LookupList(equal);
    }
    
    public static F2 create(final Equal equal) {
        return newInstance(equal);
    }
    
    @Override
    public Object f(final Object list, final Object a) {
        // The first argument is cast to List, while the second is passed as it is.
        return List._lambda$lookup$690(equal, (List)list, a);
    }
}

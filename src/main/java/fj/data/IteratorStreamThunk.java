/*
 * Wraps an Iterator and passes it to Stream._lambda$iteratorStream$841 when f() is called. The
 * iterator is shared by reference, so any advance made through this call is seen by every holder.
 */
package fj.data;

import fj.F0;

import java.util.Iterator;

final class IteratorStreamThunk implements F0 {
    private final Iterator iterator;

    private IteratorStreamThunk(Iterator iterator) {
        this.iterator = iterator;
    }

    private static F0 create(Iterator iterator) {
        return new IteratorStreamThunk(iterator);
    }

    public static F0 lambdaFactory$(Iterator iterator) {
        return create(iterator);
    }

    public Object f() {
        return Stream._lambda$iteratorStream$841(iterator);
    }
}

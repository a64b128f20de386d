/*
 * Adapts one stored Iterator to the Iterable interface by handing it to
 * List._lambda$fromIterator$675 whenever iterator() is called.
 */
package fj.data;

import java.util.Iterator;

final class List$FromIterator implements Iterable {
    private final Iterator iterator;
    
    private List$FromIterator(final Iterator iterator) {
        this.iterator = iterator;
    }
    
    private static Iterable newInstance(final Iterator iterator) {
        return new List$FromIterator(iterator);
    }
    
    public static Iterable create(final Iterator iterator) {
        return newInstance(iterator);
    }
    
    @Override
    public Iterator iterator() {
        // The same stored Iterator object is passed on every call.
        return List._lambda$fromIterator$675(iterator);
    }
}

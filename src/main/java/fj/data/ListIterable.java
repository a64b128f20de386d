/*
 * Adapts a captured Iterator into an Iterable: every iterator() call passes that stored Iterator
 * to List._lambda$iteratorList$695 and returns what the helper yields.
 */
package fj.data;

import java.util.Iterator;

final class ListIterable implements Iterable<Object>
{
    /**
     * Only one Iterator is stored, so repeated iterator() calls all hand the helper the same
     * source object.
     */
    private final Iterator<Object> iterator;

    private ListIterable(final Iterator<Object> i) {
        this.iterator = i;
    }

    private static Iterable<Object> newInstance(final Iterator<Object> i) {
        return new ListIterable(i);
    }

    public static Iterable<Object> get(final Iterator<Object> i) {
        return newInstance(i);
    }

    @Override
    public Iterator<Object> iterator() {
        return List._lambda$iteratorList$695(this.iterator);
    }
}

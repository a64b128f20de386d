/*
 * Defers a call on one stored list: construction only keeps the list, and each f() invokes
 * list._lambda$toStream$617.
 */
package fj.data;

import fj.F0;

final class List$ToStream implements F0 {
    private final List list;
    
    private List$ToStream(final List list) {
        this.list = list;
    }
    
    private static F0 newInstance(final List list) {
        return new List$ToStream(list);
    }
    
    public static F0 create(final List list) {
        return newInstance(list);
    }
    
    @Override
    public Object f() {
        // No result is kept, so every call to f runs the list method again.
        return list._lambda$toStream$617();
    }
}

/*
 * Captures one predicate so that f passes it, with the uncast argument, to
 * List._lambda$breakk$618.
 */
package fj.data;

import fj.F;

final class List$Break implements F {
    private final F predicate;
    
    private List$Break(final F predicate) {
        this.predicate = predicate;
    }
    
    private static F newInstance(final F predicate) {
        return new List$Break(predicate);
    }
    
    public static F create(final F predicate) {
        return newInstance(predicate);
    }
    
    @Override
    public Object f(final Object as) {
        // The argument is passed on as a plain Object, so no cast can fail here.
        return List._lambda$breakk$618(predicate, as);
    }
}

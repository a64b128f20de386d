/*
 * Shared stateless function whose f passes its argument, without any cast, to
 * List._lambda$zipIndex$663.
 */
package fj.data;

import fj.F;

final class List$ZipIndex implements F {
    private static final List$ZipIndex instance = new List$ZipIndex();

    private List$ZipIndex() {
    }
    
    /**
     * Every call returns the same object.
     */
    public static F create() {
        return instance;
    }
    @Override
    public Object f(final Object as) {
        return List._lambda$zipIndex$663(as);
    }
}

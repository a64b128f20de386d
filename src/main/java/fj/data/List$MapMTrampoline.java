/*
 * Captures one function and, for each element and accumulator given to f, passes them to
 * List._lambda$mapMTrampoline$670.
 */
package fj.data;

import fj.F;
import fj.F2;
import fj.control.Trampoline;

final class List$MapMTrampoline implements F2 {
    private final F function;
    
    private List$MapMTrampoline(final F function) {
        this.function = function;
    }
    
    private static F2 newInstance(final F function) {
        return new List$MapMTrampoline(function);
    }
    
    public static F2 create(final F function) {
        return newInstance(function);
    }
    /**
     * The accumulator is cast to Trampoline, so the caller must supply one as the second argument;
     * the element is passed uncast.
     */
    @Override
    public Object f(final Object a, final Object accumulator) {
        return List._lambda$mapMTrampoline$670(function, a, (Trampoline)accumulator);
    }
}

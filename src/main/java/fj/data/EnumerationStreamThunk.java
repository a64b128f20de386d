/*
 * Captures an Enumeration and, when f() is called, passes it to
 * Stream._lambda$enumerationStream$835. The enumeration is held by reference, so its position is
 * shared with any other holder of it.
 */
package fj.data;

import fj.F0;

import java.util.Enumeration;

final class EnumerationStreamThunk implements F0 {
    private final Enumeration enumeration;

    private EnumerationStreamThunk(Enumeration enumeration) {
        this.enumeration = enumeration;
    }

    private static F0 create(Enumeration enumeration) {
        return new EnumerationStreamThunk(enumeration);
    }

    public static F0 lambdaFactory$(Enumeration enumeration) {
        return create(enumeration);
    }

    public Object f() {
        return Stream._lambda$enumerationStream$835(enumeration);
    }
}

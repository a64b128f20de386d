/*
 * Binds one List.Buffer so that each f(a) passes the buffer and a to Stream._lambda$toList$852;
 * the same buffer object is used on every call.
 */
package fj.data;

import fj.function.Effect1;

final class ToListEffect implements Effect1 {
    private final List.Buffer buffer;

    private ToListEffect(List.Buffer buffer) {
        this.buffer = buffer;
    }

    private static Effect1 create(List.Buffer buffer) {
        return new ToListEffect(buffer);
    }

    public static Effect1 lambdaFactory$(List.Buffer buffer) {
        return create(buffer);
    }

    public void f(Object a) {
        Stream._lambda$toList$852(buffer, a);
    }
}

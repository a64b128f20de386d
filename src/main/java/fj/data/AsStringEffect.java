/*
 * Binds one StringBuilder so each call of f passes it, with the given character, to
 * Stream._lambda$asString$854. The same builder is held by reference across all calls.
 */
package fj.data;

import fj.function.Effect1;

final class AsStringEffect implements Effect1 {
    private final StringBuilder builder;

    private AsStringEffect(StringBuilder builder) {
        this.builder = builder;
    }

    private static Effect1 create(StringBuilder builder) {
        return new AsStringEffect(builder);
    }

    public static Effect1 lambdaFactory$(StringBuilder builder) {
        return create(builder);
    }

    public void f(Object c) {
        Stream._lambda$asString$854(builder, (Character) c);
    }
}

/*
 * Binds an Ord and a Strategy, so applying f to a Stream calls Stream._lambda$qs_$839 with those
 * two plus the given stream.
 */
package fj.data;

import fj.F;
import fj.Ord;
import fj.control.parallel.Strategy;

final class QsFunction implements F {
    private final Ord ord;
    private final Strategy strategy;

    private QsFunction(Ord ord, Strategy strategy) {
        this.ord = ord;
        this.strategy = strategy;
    }

    private static F create(Ord ord, Strategy strategy) {
        return new QsFunction(ord, strategy);
    }

    public static F lambdaFactory$(Ord ord, Strategy strategy) {
        return create(ord, strategy);
    }

    /**
     * value must be a Stream; anything else fails the cast.
     */
    public Object f(Object value) {
        return Stream._lambda$qs_$839(ord, strategy, (Stream) value);
    }
}

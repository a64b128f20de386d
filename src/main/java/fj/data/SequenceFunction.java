/*
 * One shared instance with no fields passes its argument, uncast, to Stream._lambda$sequence$831
 * and returns the result.
 */
package fj.data;

import fj.F;

final class SequenceFunction implements F {
    private static final SequenceFunction instance = new SequenceFunction();

    private SequenceFunction() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    public Object f(Object value) {
        return Stream._lambda$sequence$831(value);
    }
}

/*
 * Like SequenceFunction, this is one shared instance with no fields, but it forwards its uncast
 * argument to Stream._lambda$sequence$832.
 */
package fj.data;

import fj.F;

final class SequenceFunction2 implements F {
    private static final SequenceFunction2 instance = new SequenceFunction2();

    private SequenceFunction2() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    public Object f(Object value) {
        return Stream._lambda$sequence$832(value);
    }
}

/*
 * Function bound to a Deep and a measured instance. Each call casts its argument to Deep and
 * returns the stored deep's appendDeep(measured, argument). The stored tree is the receiver and
 * the argument is the second operand, so swapping them changes which one is first.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda22 implements F {

    private final Deep deep;
    private final Measured measured;

    private DeepLambda22(final Deep deep, final Measured measured) {
        this.deep = deep;
        this.measured = measured;
    }

    private static F create(final Deep deep, final Measured measured) {
        return new DeepLambda22(deep, measured);
    }

    public static F lambdaFactory$(final Deep deep, final Measured measured) {
        return create(deep, measured);
    }

    @Override
    public Object f(final Object _1) {
        return deep.appendDeep(measured, (Deep) _1);
    }
}

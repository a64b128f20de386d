/*
 * Function bound to one Deep instance. Each call casts its argument to Single and returns
 * deep.appendSingle of it, so the stored Deep is always the receiver.
 */
package fj.data.fingertrees;

import fj.F;

final class DeepLambda21 implements F {

    private final Deep deep;

    private DeepLambda21(final Deep deep) {
        this.deep = deep;
    }

    private static F create(final Deep deep) {
        return new DeepLambda21(deep);
    }

    public static F lambdaFactory$(final Deep deep) {
        return create(deep);
    }

    @Override
    public Object f(final Object _1) {
        return deep.appendSingle((Single) _1);
    }
}

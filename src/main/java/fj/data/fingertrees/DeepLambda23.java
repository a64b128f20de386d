package fj.data.fingertrees;

import fj.F;

import java.lang.invoke.LambdaForm$Hidden;

final class DeepLambda23 implements F {
    private static final DeepLambda23 instance = new DeepLambda23();

    private DeepLambda23() {
    }

    /**
     * Stateless, so every call returns the same shared instance.
     */
    public static F lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    @Override
    public Object f(final Object _1) {
        // Converts a Digit with toTree, exactly as DeepLambda24 does.
        return ((Digit) _1).toTree();
    }
}

package fj.data.fingertrees;

import fj.F;

import java.lang.invoke.LambdaForm$Hidden;

final class DeepLambda14 implements F {
    private static final DeepLambda14 instance = new DeepLambda14();

    private DeepLambda14() {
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
        // Any argument that is not a Two throws ClassCastException.
        return Deep.lastOfTwo((Two) _1);
    }
}

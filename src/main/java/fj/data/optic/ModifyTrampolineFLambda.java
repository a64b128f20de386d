/*
 * Turns three functions into a single F; calling f passes them, followed by the argument, to
 * Optional$1._lambda$modifyTrampolineF$456 and returns its result.
 */
package fj.data.optic;

import fj.F;

final class ModifyTrampolineFLambda implements F{
    private final F first;
    private final F second;
    private final F third;

    private ModifyTrampolineFLambda(F first, F second, F third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object f(final Object _a) {
        return Optional$1._lambda$modifyTrampolineF$456(first, second, third, _a);
    }

    private static F get$Lambda(F first, F second, F third) {
        return new ModifyTrampolineFLambda(first, second, third);
    }

    /**
     * Public entry point, as the constructor is private; each call makes a new instance.
     */
    public static F lambdaFactory$(F first, F second, F third) {
        return new ModifyTrampolineFLambda(first, second, third);
    }
}

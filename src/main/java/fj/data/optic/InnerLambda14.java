/*
 * Pairs a PTraversal with an F value at construction, and its f method sends both, plus the
 * argument, to PTraversal$1._lambda$null$277 and returns the outcome unchanged.
 */
package fj.data.optic;

import fj.F;

final
class InnerLambda14
implements F
{
    private final PTraversal traversal;

    private final F f;

    private InnerLambda14
    (
        final PTraversal traversal,
        final F f
    )
    {
        this.traversal = traversal;
        this.f = f;
    }

    private static F
    create
    (
        final PTraversal traversal,
        final F f
    )
    {
        return new InnerLambda14(traversal, f);
    }

    public static F
    lambdaFactory$
    (
        final PTraversal traversal,
        final F f
    )
    {
        return new InnerLambda14(traversal, f);
    }

    @Override
    public Object
    f(final Object v1)
    {
        // No cast or null check is done on v1 before the call, so any object, including null, is
        // handed on as is.
        return PTraversal$1._lambda$null$277(this.traversal, this.f, v1);
    }
}

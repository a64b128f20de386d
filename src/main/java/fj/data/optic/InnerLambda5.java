/*
 * Pairs a PTraversal with an F value at construction, and each call to f passes both, plus the
 * argument, to PTraversal$1._lambda$null$288 and returns the result.
 */
package fj.data.optic;

import fj.F;

final
class InnerLambda5
implements F
{
    private final PTraversal traversal;

    private final F f;

    private InnerLambda5
    (
        final PTraversal t,
        final F f
    )
    {
        this.traversal = t;
        this.f = f;
    }

    private static F
    create
    (
        final PTraversal t,
        final F f
    )
    {
        return new InnerLambda5(t, f);
    }

    public static F
    lambdaFactory$
    (
        final PTraversal traversal,
        final F f
    )
    {
        return new InnerLambda5(traversal, f);
    }

    @Override
    public Object
    f(final Object v1)
    {
        // v1 is forwarded with no cast or null check, so null is passed along as well.
        return PTraversal$1._lambda$null$288(this.traversal, this.f, v1);
    }
}

/*
 * Captures a PTraversal, a Monoid, an F value and a second PTraversal once, and on each call to f
 * forwards all four, with the argument, to PTraversal$1._lambda$foldMap$297, returning that call's
 * result.
 */
package fj.data.optic;

import fj.F;
import fj.Monoid;
import fj.data.Either;

final
class FoldMapLambda
implements F
{
    private final PTraversal traversal;

    private final Monoid monoid;

    private final F f;

    private final PTraversal other;


    private FoldMapLambda
    (
        final PTraversal traversal,
        final Monoid monoid,
        final F f,
        final PTraversal other
    )
    {
        this.traversal = traversal;
        this.monoid = monoid;
        this.f = f;
        this.other = other;
    }

    private static F
    create
    (
        final PTraversal traversal,
        final Monoid monoid,
        final F f,
        final PTraversal other
    )
    {
        return new FoldMapLambda(traversal, monoid, f, other);
    }

    public static F
    lambdaFactory$
    (
        final PTraversal traversal,
        final Monoid monoid,
        final F f,
        final PTraversal other
    )
    {
        return new FoldMapLambda(traversal, monoid, f, other);
    }

    @Override
    public Object
    f(final Object v2)
    {
        // The raw argument is cast to Either first, so a non-null argument of any other type fails
        // here with ClassCastException, while null passes the cast unchanged.
        return PTraversal$1._lambda$foldMap$297(
                this.traversal,
                this.monoid,
                this.f,
                this.other,
                (Either)v2
            );
    }
}

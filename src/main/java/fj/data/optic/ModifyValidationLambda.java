/*
 * Stores a PTraversal, an F value and a second PTraversal once, and f forwards all three, together
 * with its argument, to PTraversal$1._lambda$modifyValidationF$296, returning whatever that method
 * produces.
 */
package fj.data.optic;

import fj.F;
import fj.data.Either;

final
class ModifyValidationLambda
implements F
{
    private final PTraversal traversal;

    private final F f;

    private final PTraversal other;

    private ModifyValidationLambda
    (
        final PTraversal traversal,
        final F f,
        final PTraversal other
    )
    {
        this.traversal = traversal;
        this.f = f;
        this.other = other;
    }

    private static F
    create
    (
        final PTraversal traversal,
        final F f, final PTraversal other
    )
    {
        return new ModifyValidationLambda(traversal, f, other);
    }

    /**
     * Every call returns a new instance holding the three values in the order given.
     */
    public static F
    lambdaFactory$
    (
        final PTraversal traversal,
        final F f,
        final PTraversal other
    )
    {
        return new ModifyValidationLambda(traversal, f, other);
    }

    @Override
    public Object
    f(final Object v1)
    {
        // The argument is cast to Either before the delegate call, so a non-null value of any
        // other type throws ClassCastException here, while null passes the cast.
        return PTraversal$1._lambda$modifyValidationF$296(this.traversal, this.f, this.other, (Either) v1);
    }
}

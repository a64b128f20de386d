/*
 * Captures a Trampoline of Unit and, for any argument, passes it and the argument to
 * List._lambda$null$639, returning a Trampoline of Unit rather than Unit, so the result is another
 * Trampoline for the caller to run or chain.
 */
package fj.data;

import fj.F;
import fj.Unit;
import fj.control.Trampoline;

final class ListTrampolineStepFunction implements F<Object, Trampoline<Unit>>
{
    private final Trampoline<Unit> trampoline;

    private ListTrampolineStepFunction(final Trampoline<Unit> trampoline) {
        this.trampoline = trampoline;
    }

    private static F<Object, Trampoline<Unit>> newInstance(final Trampoline<Unit> trampoline) {
        return new ListTrampolineStepFunction(trampoline);
    }

    public static F<Object, Trampoline<Unit>> get(final Trampoline<Unit> trampoline) {
        return newInstance(trampoline);
    }

    /**
     * Despite its name, ignore is forwarded to the helper alongside the trampoline.
     */
    @Override
    public Trampoline<Unit> f(final Object ignore) {
        return List._lambda$null$639(this.trampoline, ignore);
    }
}

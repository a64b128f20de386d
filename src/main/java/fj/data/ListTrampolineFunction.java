/*
 * Captures a Trampoline of Unit and, for any argument, hands the trampoline and the argument to
 * List._lambda$null$669, returning Unit.
 */
package fj.data;

import fj.F;
import fj.Unit;
import fj.control.Trampoline;

final class ListTrampolineFunction implements F<Object, Unit>
{
    /**
     * Fixed at construction, so the same Trampoline is passed on every call.
     */
    private final Trampoline<Unit> trampoline;

    private ListTrampolineFunction(final Trampoline<Unit> trampoline) {
        this.trampoline = trampoline;
    }

    private static F<Object, Unit> newInstance(final Trampoline<Unit> trampoline) {
        return new ListTrampolineFunction(trampoline);
    }

    public static F<Object, Unit> get(final Trampoline<Unit> trampoline) {
        return newInstance(trampoline);
    }

    /**
     * The parameter is named ignore, but it is still forwarded to the helper together with the
     * trampoline.
     */
    @Override
    public Unit f(final Object ignore) {
        return List._lambda$null$669(this.trampoline, ignore);
    }
}

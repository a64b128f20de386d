/*
 * Deferred call that captures an Enumerator, a value and a function. It hands all three, in that
 * order, to Stream._lambda$fromFunction$879 when f() is invoked.
 */
package fj.data;

import fj.F;
import fj.F0;

final class FromFunctionThunk implements F0 {

  private FromFunctionThunk(final Enumerator enumerator, final Object value, final F f) {
    this.enumerator = enumerator;
    this.value = value;
    this.f = f;
  }

  private final Enumerator enumerator;
  private final Object value;
  private final F f;

  private static F0 get$Lambda(Enumerator enumerator, Object value, F f) {
    return new FromFunctionThunk(enumerator, value, f);
  }

  /**
   * Each call makes a new thunk that holds its own value, which is passed on as a plain Object
   * without a cast.
   */
  public static F0 lambdaFactory$(Enumerator enumerator, Object value, F f) {
    return new FromFunctionThunk(enumerator, value, f);
  }

  @Override
  public Object f() {
    return Stream._lambda$fromFunction$879(enumerator, value, f);
  }
}

/*
 * Deferred call that captures a pair, a function and a value. When f() is invoked it hands them,
 * in that order, to Stream._lambda$replace$867.
 */
package fj.data;

import fj.F;
import fj.F0;
import fj.P2;

final class ReplaceThunk implements F0 {

  /**
   * The P2 parameter p is stored in the field pair, so the parameter and field names differ here.
   */
  private ReplaceThunk(final P2 p, final F f, final Object value) {
    pair = p;
    this.f = f;
    this.value = value;
  }

  private final P2 pair;
  private final F f;
  private final Object value;

  private static F0 get$Lambda(P2 p, F f, Object value) {
    return new ReplaceThunk(p, f, value);
  }

  public static F0 lambdaFactory$(P2 p, F f, Object value) {
    return new ReplaceThunk(p, f, value);
  }

  @Override
  public Object f() {
    return Stream._lambda$replace$867(pair, f, value);
  }
}

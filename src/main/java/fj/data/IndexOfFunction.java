/*
 * Single-argument function bound to a captured F. Each call casts its input to P2 and forwards
 * both to Stream._lambda$indexOf$876.
 */
package fj.data;

import fj.F;
import fj.P2;

final class IndexOfFunction implements F {

  private IndexOfFunction(F f) {
    this.f = f;
  }

  private final F f;

  private static F get$Lambda(F f) {
    return new IndexOfFunction(f);
  }

  public static F lambdaFactory$(F f) {
    return new IndexOfFunction(f);
  }

  @Override
  public Object f(Object s) {
    return Stream._lambda$indexOf$876(f, (P2) s);
  }
}

/*
 * Function that holds a captured F and a value. Each call casts its input to P2 and hands f, the
 * value and the pair, in that order, to Stream._lambda$null$892.
 */
package fj.data;

import fj.F;
import fj.P2;

final class NullP2Function implements F {

  private NullP2Function(final F f, final Object value) {
    this.f = f;
    this.value = value;
  }

  private final F f;
  private final Object value;

  private static F get$Lambda(F f, Object value) {
    return new NullP2Function(f, value);
  }

  public static F lambdaFactory$(F f, Object value) {
    return new NullP2Function(f, value);
  }

  @Override
  public Object f(Object p) {
    return Stream._lambda$null$892(f, value, (P2) p);
  }
}

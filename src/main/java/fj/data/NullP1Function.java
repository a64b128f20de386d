/*
 * Function bound to one captured value. Each call casts its input to P1 and passes the value and
 * that P1 to Stream._lambda$null$882, and every factory call makes a new instance.
 */
package fj.data;

import fj.F;
import fj.P1;

final class NullP1Function implements F {

  private NullP1Function(final Object value) {
    this.value = value;
  }

  private final Object value;

  private static F get$Lambda(Object value) {
    return new NullP1Function(value);
  }

  public static F lambdaFactory$(Object value) {
    return new NullP1Function(value);
  }

  @Override
  public Object f(Object p1) {
    return Stream._lambda$null$882(value, (P1) p1);
  }
}

/*
 * Stateless shared two-argument function that casts its first input to F and passes it, with the
 * untyped second input, to Stream._lambda$iterate$898.
 */
package fj.data;

import fj.F;
import fj.F2;

final class IterateFunction2 implements F2 {

  private IterateFunction2() {}

  private static final IterateFunction2 instance = new IterateFunction2();

  public static F2 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object f, Object b) {
    return Stream._lambda$iterate$898((F) f, b);
  }
}

/*
 * Stateless two-argument function that casts its inputs to F and Stream and hands them to
 * Stream._lambda$bind_$899.
 */
package fj.data;

import fj.F;
import fj.F2;

final class BindFunction2 implements F2 {

  private BindFunction2() {}

  private static final BindFunction2 instance = new BindFunction2();

  /**
   * Returns the single shared instance, since it holds no state.
   */
  public static F2 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object f, Object stream) {
    return Stream._lambda$bind_$899((F) f, (Stream) stream);
  }
}

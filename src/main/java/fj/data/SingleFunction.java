/*
 * Stateless shared function that passes its argument, with no cast, to Stream._lambda$single$889.
 */
package fj.data;

import fj.F;

final class SingleFunction implements F {

  private SingleFunction() {}

  private static final SingleFunction instance = new SingleFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object value) {
    return Stream._lambda$single$889(value);
  }
}

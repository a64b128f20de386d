/*
 * Stateless shared function that casts its argument to Stream and returns the result of
 * Stream._lambda$reverse$870 on it.
 */
package fj.data;

import fj.F;

final class ReverseFunction implements F {

  private ReverseFunction() {}

  private static final ReverseFunction instance = new ReverseFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object s) {
    return Stream._lambda$reverse$870((Stream) s);
  }
}

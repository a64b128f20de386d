/*
 * Stateless shared function that casts its argument to Stream and returns
 * Stream._lambda$isNotEmpty_$887 of it. A null argument passes the cast unchanged.
 */
package fj.data;

import fj.F;

final class IsNotEmptyFunction implements F {

  private IsNotEmptyFunction() {}

  private static final IsNotEmptyFunction instance = new IsNotEmptyFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object stream) {
    return Stream._lambda$isNotEmpty_$887((Stream) stream);
  }
}

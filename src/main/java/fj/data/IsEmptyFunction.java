/*
 * Stateless shared function that casts its argument to Stream and returns the result of
 * Stream._lambda$isEmpty_$886 on it.
 */
package fj.data;

import fj.F;

final class IsEmptyFunction implements F {

  private IsEmptyFunction() {}

  private static final IsEmptyFunction instance = new IsEmptyFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object stream) {
    return Stream._lambda$isEmpty_$886((Stream) stream);
  }
}

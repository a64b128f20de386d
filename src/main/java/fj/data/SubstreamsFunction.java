/*
 * Stateless shared function that casts its argument to Stream and returns the result of
 * Stream._lambda$substreams$875 on it.
 */
package fj.data;

import fj.F;

final class SubstreamsFunction implements F {

  private SubstreamsFunction() {}

  private static final SubstreamsFunction instance = new SubstreamsFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object s) {
    return Stream._lambda$substreams$875((Stream) s);
  }
}

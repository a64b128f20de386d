/*
 * Adapts Conversions.streamToList as an untyped F, reusing one stateless instance.
 */
package fj.data;

import fj.F;

final class LambdaStreamToListFunction implements F {
  private static final LambdaStreamToListFunction instance = new LambdaStreamToListFunction();

  private LambdaStreamToListFunction() {}

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object o) {
    // Arguments that are not a Stream throw ClassCastException here.
    return Conversions.streamToList((Stream) o);
  }
}

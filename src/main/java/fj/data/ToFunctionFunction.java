/*
 * Function bound to one Stream. Each call casts its argument to Integer and passes it to that
 * stream's _lambda$toFunction$878, and an argument that is not an Integer throws
 * ClassCastException.
 */
package fj.data;

import fj.F;

final class ToFunctionFunction implements F {

  private ToFunctionFunction(final Stream stream) {
    this.stream = stream;
  }

  private final Stream stream;

  private static F get$Lambda(Stream stream) {
    return new ToFunctionFunction(stream);
  }

  public static F lambdaFactory$(Stream stream) {
    return new ToFunctionFunction(stream);
  }

  @Override
  public Object f(Object i) {
    return stream._lambda$toFunction$878((Integer) i);
  }
}

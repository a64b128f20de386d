/*
 * Function bound to a captured Stream. Each call passes that stream and its untyped argument to
 * Stream._lambda$null$869, so one instance can serve many argument values.
 */
package fj.data;

import fj.F;

final class NullValueFunction implements F {

  private NullValueFunction(final Stream stream) {
    this.stream = stream;
  }

  private final Stream stream;

  private static F get$Lambda(Stream stream) {
    return new NullValueFunction(stream);
  }

  public static F lambdaFactory$(Stream stream) {
    return new NullValueFunction(stream);
  }

  @Override
  public Object f(Object head) {
    return Stream._lambda$null$869(stream, head);
  }
}

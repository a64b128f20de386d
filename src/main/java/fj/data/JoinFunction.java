/*
 * Stateless shared function that casts its argument to Stream and forwards it to
 * Stream._lambda$join$890. An argument that is not a Stream throws ClassCastException.
 */
package fj.data;

import fj.F;

final class JoinFunction implements F {

  private JoinFunction() {}

  private static final JoinFunction instance = new JoinFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object stream) {
    Stream tail = (Stream) stream;
    return Stream._lambda$join$890(tail);
  }
}

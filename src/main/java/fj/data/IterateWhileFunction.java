/*
 * Single-argument function that captures two functions. On each call it passes them, with its
 * input, to Stream._lambda$iterateWhile$893, keeping the order f then predicate that the
 * constructor received.
 */
package fj.data;

import fj.F;

final class IterateWhileFunction implements F {

  private IterateWhileFunction(final F f, final F predicate) {
    this.f = f;
    this.predicate = predicate;
  }

  private final F f;
  private final F predicate;

  private static F get$Lambda(F f, F predicate) {
    return new IterateWhileFunction(f, predicate);
  }

  public static F lambdaFactory$(F f, F predicate) {
    return new IterateWhileFunction(f, predicate);
  }

  @Override
  public Object f(Object o) {
    return Stream._lambda$iterateWhile$893(f, predicate, o);
  }
}

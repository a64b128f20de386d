/*
 * Adapts Conversions.fromStringBuilder as an untyped F, shared through a single stateless
 * instance.
 */
package fj.data;

import fj.F;

final class LambdaConversionsStringBuilderFunction implements F {
  private static final LambdaConversionsStringBuilderFunction instance =
      new LambdaConversionsStringBuilderFunction();

  private LambdaConversionsStringBuilderFunction() {}

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object o) {
    // Any argument that is not a StringBuilder fails the cast with ClassCastException.
    return Conversions.fromStringBuilder((StringBuilder) o);
  }
}

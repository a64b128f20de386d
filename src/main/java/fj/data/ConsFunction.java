/*
 * Stateless function that passes its argument unchanged to Stream._lambda$cons$883. lambdaFactory$
 * always returns the same shared instance.
 */
package fj.data;

import fj.F;

final class ConsFunction implements F {

  private ConsFunction() {}

  private static final ConsFunction instance = new ConsFunction();

  public static F lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object head) {
    return Stream._lambda$cons$883(head);
  }
}

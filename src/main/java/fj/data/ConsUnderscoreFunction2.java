/*
 * Stateless two-argument function that forwards a head object and a tail cast to Stream to
 * Stream._lambda$cons_$884.
 */
package fj.data;

import fj.F2;

final class ConsUnderscoreFunction2 implements F2 {

  private ConsUnderscoreFunction2() {}

  private static final ConsUnderscoreFunction2 instance = new ConsUnderscoreFunction2();

  /**
   * Every caller receives the one shared instance.
   */
  public static F2 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object head, Object tail) {
    return Stream._lambda$cons_$884(head, (Stream) tail);
  }
}

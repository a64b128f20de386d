/*
 * Stateless shared two-argument function that casts its inputs to P2 and P1 and forwards them to
 * Stream._lambda$unzip$880.
 */
package fj.data;

import fj.F2;
import fj.P1;
import fj.P2;

final class UnzipFunction2 implements F2 {

  private UnzipFunction2() {}

  private static final UnzipFunction2 instance = new UnzipFunction2();

  public static F2 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object o, Object o2) {
    return Stream._lambda$unzip$880((P2) o, (P1) o2);
  }
}

/*
 * Stateless shared two-argument function that casts its inputs to F and P1 and forwards them to
 * Stream._lambda$sequence_$827.
 */
package fj.data;

import fj.F;
import fj.F2;
import fj.P1;

final class Sequence_Function implements F2 {

  private Sequence_Function() {}

  private static final Sequence_Function instance = new Sequence_Function();

  public static F2 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object f, Object p) {
    return Stream._lambda$sequence_$827((F) f, (P1) p);
  }
}

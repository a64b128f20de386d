package fj.data;

import fj.F;
import fj.F2;
import fj.P1;

/**
 * Stateless. The first argument must be an F and the second a P1, or the casts throw.
 */
final class SequenceFunction2 implements F2 {

  private SequenceFunction2() {}

  private static final SequenceFunction2 instance = new SequenceFunction2();

  public static F2 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object f, Object p) {
    return Stream._lambda$sequence_$827((F) f, (P1) p);
  }
}

/*
 * Stateless three-argument function that casts its first input to F and its third to Stream. It
 * leaves the middle one untyped and forwards all three to Stream._lambda$foldRight$900.
 */
package fj.data;

import fj.F;
import fj.F3;

final class FoldRightFunction3 implements F3 {

  private FoldRightFunction3() {}

  private static final FoldRightFunction3 instance = new FoldRightFunction3();

  public static F3 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object f, Object s, Object stream) {
    return Stream._lambda$foldRight$900((F) f, s, (Stream) stream);
  }
}

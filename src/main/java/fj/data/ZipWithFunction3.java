/*
 * Stateless shared three-argument function that casts its inputs to two Streams and an F, in that
 * order, before passing them to Stream._lambda$zipWith$881.
 */
package fj.data;

import fj.F;
import fj.F3;

final class ZipWithFunction3 implements F3 {

  private ZipWithFunction3() {}

  private static final ZipWithFunction3 instance = new ZipWithFunction3();

  public static F3 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f(Object o1, Object o2, Object o3) {
    Stream s1 = (Stream) o1;
    Stream s2 = (Stream) o2;
    F f1 = (F) o3;
    return Stream._lambda$zipWith$881(s1, s2, f1);
  }
}

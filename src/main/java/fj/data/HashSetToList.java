/*
 * Converts a java.util.HashSet into this package's List by delegating to
 * Java._lambda$HashSet_List$1748, reusing one stateless instance for every call.
 */
package fj.data;

import fj.F;

final class HashSetToList implements F<java.util.HashSet<Object>, List<Object>> {
  private HashSetToList() {}

  private static final HashSetToList instance = new HashSetToList();

  public static <T> F<java.util.HashSet<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final java.util.HashSet<Object> a) {return Java._lambda$HashSet_List$1748(a);}
}

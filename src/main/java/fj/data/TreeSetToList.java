/*
 * Converts a java.util.TreeSet into this package's List by delegating to
 * Java._lambda$TreeSet_List$1753, with one stateless instance shared by all calls.
 */
package fj.data;

import fj.F;

import java.util.TreeSet;

final class TreeSetToList implements F<TreeSet<Object>, List<Object>> {
  private TreeSetToList() {}

  private static final TreeSetToList instance = new TreeSetToList();

  public static <T> F<TreeSet<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final TreeSet<Object> a) {return Java._lambda$TreeSet_List$1753(a);}
}

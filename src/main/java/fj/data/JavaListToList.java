/*
 * Converts a java.util.List into this package's List through Java._lambda$JavaList_List$1743,
 * keeping one stateless instance for all callers.
 */
package fj.data;

import fj.F;

final class JavaListToList implements F<java.util.List<Object>, List<Object>> {
  private JavaListToList() {}

  private static final JavaListToList instance = new JavaListToList();

  public static <T> F<java.util.List<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final java.util.List<Object> l) {return Java._lambda$JavaList_List$1743(l);}
}

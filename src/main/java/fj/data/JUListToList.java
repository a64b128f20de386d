/*
 * Converts a java.util.List into this package's List by delegating to
 * Java._lambda$JUList_List$1742, through one shared stateless instance.
 */
package fj.data;

import fj.F;

final class JUListToList implements F<java.util.List<Object>, List<Object>> {
  private JUListToList() {}

  private static final JUListToList instance = new JUListToList();

  public static <T> F<java.util.List<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final java.util.List<Object> l) {return Java._lambda$JUList_List$1742(l);}
}

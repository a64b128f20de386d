/*
 * Converts a java.util.ArrayList into this package's List by delegating to
 * Java._lambda$ArrayList_List$1741, and every caller shares the single private instance.
 */
package fj.data;

import fj.F;

final class ArrayListToList implements F<java.util.ArrayList<Object>, List<Object>> {
  private ArrayListToList() {}

  private static final ArrayListToList instance = new ArrayListToList();

  public static <T> F<java.util.ArrayList<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final java.util.ArrayList<Object> l) {return Java._lambda$ArrayList_List$1741(l);}
}

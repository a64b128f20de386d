/*
 * Turns an Option into a java.util.TreeSet through Java._lambda$Option_TreeSet$1731, reusing one
 * stateless instance.
 */
package fj.data;

import fj.F;

import java.util.TreeSet;

final class OptionToTreeSet implements F<Option<Object>, TreeSet<Object>> {
  private OptionToTreeSet() {}

  private static final OptionToTreeSet instance = new OptionToTreeSet();

  /**
   * The Comparable bound lives only on this factory, because f works on Object.
   */
  @SuppressWarnings("rawtypes")
  public static <A extends Comparable<? super A>> F<Option<A>, TreeSet<A>> lambdaFactory$() {return (F) instance;}

  @Override
  public TreeSet<Object> f(final Option<Object> o) {return Java._lambda$Option_TreeSet$1731(o);}
}

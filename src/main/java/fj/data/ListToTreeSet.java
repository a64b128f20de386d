/*
 * Turns this package's List into a java.util.TreeSet through Java._lambda$List_TreeSet$1672,
 * reusing one instance.
 */
package fj.data;

import fj.F;

import java.util.TreeSet;

final class ListToTreeSet implements F<List<Object>, TreeSet<Object>> {
  private ListToTreeSet() {}

  private static final ListToTreeSet instance = new ListToTreeSet();

  /**
   * The Comparable bound exists only on this factory, since f itself works on Object.
   */
  @SuppressWarnings("rawtypes")
  public static <A extends Comparable<? super A>> F<List<A>, TreeSet<A>> lambdaFactory$() {return (F) instance;}

  @Override
  public TreeSet<Object> f(final List<Object> l) {return Java._lambda$List_TreeSet$1672(l);}
}

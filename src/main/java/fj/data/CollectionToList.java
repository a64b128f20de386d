/*
 * Converts any java.util.Collection into this package's List by delegating to
 * Java._lambda$Collection_List$1747, reusing one stateless instance for all calls.
 */
package fj.data;

import fj.F;

import java.util.Collection;

final class CollectionToList implements F<Collection<Object>, List<Object>> {
  private CollectionToList() {}

  private static final CollectionToList instance = new CollectionToList();

  public static <T> F<Collection<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final Collection<Object> as) {return Java._lambda$Collection_List$1747(as);}
}

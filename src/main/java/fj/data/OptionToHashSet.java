/*
 * Turns an Option into a java.util.HashSet by delegating to Java._lambda$Option_HashSet$1726, with
 * one stateless instance reused for all calls.
 */
package fj.data;

import fj.F;

import java.util.HashSet;

final class OptionToHashSet implements F<Option<Object>, HashSet<Object>> {
  private OptionToHashSet() {}

  private static final OptionToHashSet instance = new OptionToHashSet();

  public static <T> F<Option<T>, HashSet<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public HashSet<Object> f(final Option<Object> o) {return Java._lambda$Option_HashSet$1726(o);}
}

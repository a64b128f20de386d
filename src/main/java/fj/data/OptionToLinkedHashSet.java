/*
 * Turns an Option into a LinkedHashSet by delegating to Java._lambda$Option_LinkedHashSet$1727,
 * and lambdaFactory$ returns the same stateless instance on every call.
 */
package fj.data;

import fj.F;

import java.util.LinkedHashSet;

final class OptionToLinkedHashSet implements F<Option<Object>, LinkedHashSet<Object>> {
  private OptionToLinkedHashSet() {}

  private static final OptionToLinkedHashSet instance = new OptionToLinkedHashSet();

  public static <T> F<Option<T>, LinkedHashSet<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public LinkedHashSet<Object> f(final Option<Object> o) {return Java._lambda$Option_LinkedHashSet$1727(o);}
}

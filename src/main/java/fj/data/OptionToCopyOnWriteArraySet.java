/*
 * Turns an Option into a CopyOnWriteArraySet by delegating to
 * Java._lambda$Option_CopyOnWriteArraySet$1736, and the private constructor leaves the static
 * instance as the only one.
 */
package fj.data;

import fj.F;

import java.util.concurrent.CopyOnWriteArraySet;

final class OptionToCopyOnWriteArraySet implements F<Option<Object>, CopyOnWriteArraySet<Object>> {
  private OptionToCopyOnWriteArraySet() {}

  private static final OptionToCopyOnWriteArraySet instance = new OptionToCopyOnWriteArraySet();

  public static <T> F<Option<T>, CopyOnWriteArraySet<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public CopyOnWriteArraySet<Object> f(final Option<Object> o) {return Java._lambda$Option_CopyOnWriteArraySet$1736(o);}
}

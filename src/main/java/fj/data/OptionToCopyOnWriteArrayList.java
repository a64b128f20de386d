/*
 * Turns an Option into a CopyOnWriteArrayList by delegating to
 * Java._lambda$Option_CopyOnWriteArrayList$1735, through one stateless instance.
 */
package fj.data;

import fj.F;

import java.util.concurrent.CopyOnWriteArrayList;

final class OptionToCopyOnWriteArrayList implements F<Option<Object>, CopyOnWriteArrayList<Object>> {
  private OptionToCopyOnWriteArrayList() {}

  private static final OptionToCopyOnWriteArrayList instance = new OptionToCopyOnWriteArrayList();

  /**
   * Every call returns the same object, cast to the requested element type.
   */
  public static <T> F<Option<T>, CopyOnWriteArrayList<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public CopyOnWriteArrayList<Object> f(final Option<Object> o) {return Java._lambda$Option_CopyOnWriteArrayList$1735(o);}
}

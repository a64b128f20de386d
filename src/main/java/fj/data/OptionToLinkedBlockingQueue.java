/*
 * Turns an Option into a LinkedBlockingQueue by delegating to
 * Java._lambda$Option_LinkedBlockingQueue$1738.
 */
package fj.data;

import fj.F;

import java.util.concurrent.LinkedBlockingQueue;

final class OptionToLinkedBlockingQueue implements F<Option<Object>, LinkedBlockingQueue<Object>> {
  private OptionToLinkedBlockingQueue() {}

  private static final OptionToLinkedBlockingQueue instance = new OptionToLinkedBlockingQueue();

  /**
   * The single instance is handed back for any T through an unchecked cast.
   */
  public static <T> F<Option<T>, LinkedBlockingQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public LinkedBlockingQueue<Object> f(final Option<Object> o) {return Java._lambda$Option_LinkedBlockingQueue$1738(o);}
}

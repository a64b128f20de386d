/*
 * Turns an Option into an ArrayBlockingQueue by passing it, together with the boolean fair, to
 * Java._lambda$Option_ArrayBlockingQueue$1733.
 */
package fj.data;

import fj.F;

import java.util.concurrent.ArrayBlockingQueue;

final class OptionToArrayBlockingQueue implements F<Option<Object>, ArrayBlockingQueue<Object>> {
  private OptionToArrayBlockingQueue(final boolean fair) {this.fair = fair;}

  /**
   * Fixed per instance, so each lambdaFactory$ call builds a new object carrying its own flag
   * instead of sharing one.
   */
  private final boolean fair;

  private static F<Option<Object>,ArrayBlockingQueue<Object>> get(final boolean fair){
    return new OptionToArrayBlockingQueue(fair);
  }

  public static <T> F<Option<T>, ArrayBlockingQueue<T>> lambdaFactory$(final boolean fair) {
    return (F )new OptionToArrayBlockingQueue(fair);
  }

  @Override
  public ArrayBlockingQueue<Object> f(final Option<Object> o) {return Java._lambda$Option_ArrayBlockingQueue$1733(fair,o);}
}

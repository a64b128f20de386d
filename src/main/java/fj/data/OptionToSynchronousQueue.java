/*
 * Turns an Option into a SynchronousQueue by passing it, together with the boolean fair, to
 * Java._lambda$Option_SynchronousQueue$1740.
 */
package fj.data;

import fj.F;

import java.util.concurrent.SynchronousQueue;

final class OptionToSynchronousQueue implements F<Option<Object>, SynchronousQueue<Object>> {
  private OptionToSynchronousQueue(final boolean fair) {this.fair = fair;}

  /**
   * Set once in the constructor, so each lambdaFactory$ call yields a fresh instance rather than a
   * shared one.
   */
  private final boolean fair;

  private static F<Option<Object>, SynchronousQueue<Object>> get(final boolean fair) {
    return new OptionToSynchronousQueue(fair);
  }

  public static <T> F<Option<T>, SynchronousQueue<T>> lambdaFactory$(final boolean fair) {
    return (F) new OptionToSynchronousQueue(fair);
  }

  @Override
  public SynchronousQueue<Object> f(final Option<Object> o) {return Java._lambda$Option_SynchronousQueue$1740(fair,o);}
}

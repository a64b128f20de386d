/*
 * Turns a Stream into a CopyOnWriteArraySet by delegating to
 * Java._lambda$Stream_CopyOnWriteArraySet$1717, and the private constructor leaves the static
 * instance as the only one.
 */
package fj.data;

import fj.F;

import java.util.concurrent.CopyOnWriteArraySet;

final class StreamToCopyOnWriteArraySet implements F<Stream<Object>, CopyOnWriteArraySet<Object>> {
  private StreamToCopyOnWriteArraySet() {}

  private static final StreamToCopyOnWriteArraySet instance = new StreamToCopyOnWriteArraySet();

  public static <T> F<Stream<T>, CopyOnWriteArraySet<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public CopyOnWriteArraySet<Object> f(final Stream<Object> s) {return Java._lambda$Stream_CopyOnWriteArraySet$1717(s);}
}

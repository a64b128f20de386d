/*
 * Turns an ArrayBlockingQueue into a List by passing it to
 * Java._lambda$ArrayBlockingQueue_List$1755, through one shared instance that holds no state.
 */
package fj.data;

import fj.F;

import java.util.concurrent.ArrayBlockingQueue;

final class ArrayBlockingQueueToList implements F<ArrayBlockingQueue<Object>, List<Object>> {
  private ArrayBlockingQueueToList() {}

  private static final ArrayBlockingQueueToList instance = new ArrayBlockingQueueToList();

  /**
   * The unchecked cast lets that one instance serve every T.
   */
  public static <T> F<ArrayBlockingQueue<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final ArrayBlockingQueue<Object> a) {return Java._lambda$ArrayBlockingQueue_List$1755(a);}
}

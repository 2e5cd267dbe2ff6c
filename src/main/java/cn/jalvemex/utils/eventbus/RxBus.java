/*
 * Broadcasts posted events through one serialized publish subject, and each subscriber gets an
 * Observable filtered to a single class. A subscriber receives only events posted after it
 * subscribes; nothing is replayed.
 */
package cn.jalvemex.utils.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
  /**
   * Volatile so that the double-checked creation in getInstance hands other threads a fully built
   * bus.
   */
  private static volatile RxBus instance;

  private final Subject<Object, Object> subject;
  private final Map<Class<?>, Object> stickyEvents;

  public RxBus() {
    // The serialized wrapper lets several threads call post at once without overlapping onNext
    // calls.
    subject = new SerializedSubject<>(PublishSubject.create());
    stickyEvents = new ConcurrentHashMap<>();
  }

  public static RxBus getInstance() {
    if (instance == null) {
      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  public void post(Object evt) {
    subject.onNext(evt);
  }

  public <T> Observable<T> toObservable(final Class<T> type) {
    return subject.ofType(type);
  }
}

package cn.jalvemex.utils.retry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Used with retryWhen: each upstream error is paired with the next attempt number, and after
 * retryCount errors the zipped stream completes, so retrying stops.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
  private final int retryCount;
  private final int delay;
  private final TimeUnit timeUnit;
  private RetryListener listener;

  public RetryWithDelay(int retryCount, int delay, TimeUnit timeUnit, RetryListener listener) {
    this.retryCount = retryCount;
    this.delay = delay;
    this.timeUnit = timeUnit;
    this.listener = listener;
  }

  @Override public Observable<?> call(Observable<? extends Throwable> errors) {
    return retryAfterDelay(errors);
  }

  public Observable<?> retryAfterDelay(Observable<? extends Throwable> errors) {
    // zipWith ends when range(1, retryCount) runs out; a retryCount of 0 or less gives no retries
    // at all.
    return errors.zipWith(Observable.range(1, retryCount), new Func2<Throwable, Integer, Integer>() {
      @Override public Integer call(Throwable throwable, Integer attempt) {
        if (listener != null) {
          listener.onRetry(throwable , attempt);
        }
        // The value passed downstream is the delay, not the attempt number, so every retry waits
        // the same fixed time.
        return delay;
      }
    }).flatMap(new Func1<Integer, Observable<?>>() {
      @Override public Observable<?> call(Integer attempt) {
        // The timer's single emission triggers the resubscription after delay timeUnit units.
        return Observable.timer(attempt, timeUnit);
      }
    });
  }

  public interface RetryListener {
    void onRetry(Throwable e, Integer attempt);
  }
}

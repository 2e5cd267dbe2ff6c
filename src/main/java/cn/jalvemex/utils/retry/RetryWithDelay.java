package cn.jalvemex.utils.retry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Used with retryWhen: each upstream error is paired with the next attempt number, and the error
 * that follows the last of retryCount retries is passed on, so retrying stops.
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
    // Attempt retryCount + 1 means the retries are used up and the error is passed on; a
    // retryCount of 0 gives no retries at all.
    return errors.zipWith(Observable.range(1, retryCount + 1), new Func2<Throwable, Integer, Observable<?>>() {
      @Override public Observable<?> call(Throwable throwable, Integer attempt) {
        if (attempt > retryCount) {
          return Observable.error(throwable);
        }
        if (listener != null) {
          listener.onRetry(throwable , attempt);
        }
        // Every retry waits the same fixed time; the timer's single emission triggers the
        // resubscription after delay timeUnit units.
        return Observable.timer(delay, timeUnit);
      }
    }).flatMap(new Func1<Observable<?>, Observable<?>>() {
      @Override public Observable<?> call(Observable<?> retry) {
        return retry;
      }
    });
  }

  public interface RetryListener {
    void onRetry(Throwable e, Integer attempt);
  }
}

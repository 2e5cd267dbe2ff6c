package task;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class TaskExecutors {
  private static final TaskExecutors instance = new TaskExecutors();

  private final ExecutorService executorService;
  private final Executor serialExecutor;

  private static boolean isAndroid() {
    String runtime = System.getProperty("java.runtime.name");
    // A missing property counts as not Android.
    return runtime == null ? false : runtime.toLowerCase(Locale.US).contains("android");
  }

  private TaskExecutors() {
    // Both pools are created once, when the class is first loaded.
    executorService = !isAndroid() ? Executors.newCachedThreadPool() : AndroidExecutors.newThreadPool();
    serialExecutor = new DepthLimitingExecutor();
  }

  /** Cached thread pool, or the Android-specific pool when running on Android. */
  public static ExecutorService getExecutorService() {
    return instance.executorService;
  }

  /** Executor that runs commands on the calling thread while the nesting depth allows it. */
  static Executor getSerialExecutor() {
    return instance.serialExecutor;
  }

  /**
   * Executor that runs commands directly on the calling thread up to a nesting depth of 15;
   * deeper commands are handed to the executor service.
   */
  private static class DepthLimitingExecutor implements Executor {
    /**
     * Bounds how deeply nested commands recurse on one thread before being handed off to the pool.
     */
    private static final int MAX_DEPTH = 15;
    /**
     * Depth is kept per thread, so nesting on one thread does not limit another.
     */
    private ThreadLocal<Integer> depthCounter;

    /* package */ DepthLimitingExecutor() {
      depthCounter = new ThreadLocal<>();
    }

    private int increment() {
      Integer value = depthCounter.get();
      if (value == null) {
        value = 0;
      }
      value++;
      depthCounter.set(value);
      return value;
    }

    private int decrement() {
      Integer value = depthCounter.get();
      if (value == null) {
        value = 0;
      }
      value--;
      // The entry is removed at zero so idle threads keep no stale value.
      if (value == 0) {
        depthCounter.remove();
      } else {
        depthCounter.set(value);
      }
      return value;
    }

    @Override
    public void execute(Runnable command) {
      int depth = increment();
      try {
        if (depth <= MAX_DEPTH) {
          command.run();
        } else {
          final Runnable r = command;
          TaskExecutors.getExecutorService().execute(r);
        }
      } finally {
        // Runs even if the command throws, keeping the depth count balanced.
        decrement();
      }
    }
  }
}

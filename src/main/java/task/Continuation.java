package task;

/**
 * A continuation capable of throwing exceptions.
 *
 * @param <TTaskResult> the result type of the task
 * @param <TContinuationResult> the result type of the continuation
 */
public interface Continuation<TTaskResult, TContinuationResult> {
  /**
   * An exception thrown here is for the caller of the continuation to handle.
   */
  TContinuationResult then(Task<TTaskResult> task) throws Exception;
}

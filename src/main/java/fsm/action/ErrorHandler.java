package fsm.action;

import fsm.Context;
import fsm.error.TransitionException;

/**
 * Represents an action that will be invoked if something goes wrong
 * 
 * @param <C> {@link Context}
 */
public interface ErrorHandler<C extends Context> extends Action {

    /**
     * Handles a {@link TransitionException}.
     *
     * @param error The exception to handle.
     * @param context Context
     */
    void handle(TransitionException error, C context);
}

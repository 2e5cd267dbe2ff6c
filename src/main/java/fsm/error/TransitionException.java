/*
 * Checked exception that wraps an error thrown during a transition together with the state, event
 * and context it happened in. The method name becomes the message and the wrapped error becomes
 * the cause, so handlers such as LoggingErrorHandler can report both.
 */
package fsm.error;

import fsm.Context;
import fsm.Event;
import fsm.State;

/**
 * Wraps an error thrown during a transition, together with its state, event and context
 */
public class TransitionException extends Exception {

    private State stateHolder;
    /**
     * May be null; LoggingErrorHandler checks for that before printing it.
     */
    private Event eventHolder;
    private Context context;

    public TransitionException(State stateHolder,
                               Event eventHolder,
                               Exception exception,
                               String methodName,
                               Context context) {

        super(methodName, exception);
        this.stateHolder = stateHolder;
        this.eventHolder = eventHolder;
        this.context = context;

    }

    public State getStateHolder() {
        return stateHolder;
    }

    public Event getEventHolder() {
        return eventHolder;
    }

    @SuppressWarnings("unchecked")
    public <C extends Context> C getContext() {
        // Unchecked cast: the caller's type argument is not verified here, so a wrong choice fails
        // with ClassCastException only where the result is used.
        return (C) context;
    }
}

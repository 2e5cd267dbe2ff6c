/*
 * Error handler that builds one message naming the state, the event when present, and the context
 * of a failed transition. It logs that message at error level under the FSM tag, with the original
 * exception as the cause.
 */
package fsm.action;

import android.util.Log;

import fsm.Context;
import fsm.error.TransitionException;

/**
 * Error handler that logs the failed transition
 */
public class LoggingErrorHandler implements ErrorHandler<Context> {

    @Override
    public void handle(TransitionException exception, Context context) {

        StringBuilder msg = new StringBuilder();
        msg.append("Execution Error in StateHolder [").append(exception.getStateHolder()).append("] ");

        // The event may be null; in that case this part is left out of the message.
        if (exception.getEventHolder() != null) {
            msg.append("on EventHolder [").append(exception.getEventHolder()).append("] ");
        }

        // The cast fixes the inferred type of the generic getContext, so append(Object) is chosen.
        msg.append("with Context [").append((Object) exception.getContext()).append("] ");

        Log.e("FSM", "error", new Exception(msg.toString(), exception));
    }
}

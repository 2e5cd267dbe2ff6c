package fsm.action;

import fsm.Context;

/**
 * @param <C> {@link Context}
 */
public interface ContextAction<C extends Context> extends Action {

    /**
     * Invokes the action with the given context.
     *
     * @param context the context
     */
    void invoke(C context) throws Exception;
}

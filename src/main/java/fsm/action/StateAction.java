package fsm.action;

import fsm.Context;
import fsm.State;

/**
 * Represents an action invoked for a state
 * 
 * @param <C> {@link Context}
 */
public interface StateAction<C extends Context> extends Action {

    /**
     * Perform.
     *
     * @param stateHolder the state holder
     * @param context the context
     */
    void perform(State stateHolder, C context) throws Exception;

}

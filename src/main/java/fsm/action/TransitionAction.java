package fsm.action;

import fsm.Context;
import fsm.Event;
import fsm.State;

/**
 * Represents an action invoked during a transition
 * 
 * @param <C> {@link Context}
 */
public interface TransitionAction<C extends Context> extends Action {

    /**
     * Invokes when transition occurs
     *
     * @param eventHolder event holder for the transition
     * @param fromStateHolder state holder the transition starts from
     * @param toStateHolder state holder the transition leads to
     * @param context the context
     */
    void transition(Event eventHolder, State fromStateHolder, State toStateHolder, C context) throws Exception;

}

/*
 * Checked exception for the state machine that carries only a message and no cause.
 */
package fsm.error;

public class FsmException extends Exception {

    public FsmException(String message) {
        super(message);
    }
}

package cn.jalvemex.model.net.exception;

/**
 * The session was refused: the account must sign in again.
 */
public class AuthException extends RuntimeException {

    /**
     * Unchecked, so it passes through methods that do not declare it.
     */
    public AuthException(String message) {
        super(message);
    }
}

/*
 * Login error whose getMessage, inherited from ImErrorException, returns only the raw message and
 * whose getErrorCode returns the code.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class TimLoginException extends ImErrorException {

    public TimLoginException(int code, String message) {
        super("TIM login error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = message;
    }

}

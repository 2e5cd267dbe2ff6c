/*
 * Mic error whose getMessage, inherited from ImErrorException, returns only the raw message
 * without the "Qav mic error" prefix.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class QavMicException extends ImErrorException {

    public QavMicException(int code, String message) {
        super("Qav mic error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = message;
    }

}

/*
 * Camera error whose getMessage, inherited from ImErrorException, returns only the raw message,
 * not the prefixed text given to super.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class QavCameraException extends ImErrorException {

    public QavCameraException(int code, String message) {
        super("Qav camera error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = message;
    }

}

/*
 * Stores the code privately and sets errorMessage to the same prefixed text passed to super, so
 * getMessage and the Throwable text match.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class TimDisconnectException extends Exception {

    private int errorCode;

    private String errorMessage;

    public TimDisconnectException(int code, String message) {
        super("TIM disconnect,status error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = "TIM disconnect,status error,code :" + code + " message :" + message;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

}

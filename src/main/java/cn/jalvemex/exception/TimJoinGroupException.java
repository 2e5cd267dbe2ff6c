/*
 * Stores the code privately, with no getter; getMessage returns the raw message rather than the
 * prefixed text given to super.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class TimJoinGroupException extends Exception {

    private int errorCode;

    private String errorMessage;

    public TimJoinGroupException(int code, String message) {
        super("TIM join group error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

}

/*
 * Like QavExitRoomException: getErrorCode gives the code, and getMessage returns the raw message
 * without the "TIM exit room error" prefix.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class TimExitRoomException extends Exception {

    private int errorCode;

    private String errorMessage;

    public TimExitRoomException(int code, String message) {
        super("TIM exit room error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}

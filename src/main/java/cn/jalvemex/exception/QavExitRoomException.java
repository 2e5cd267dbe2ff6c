/*
 * Standalone exception whose getErrorCode exposes the code and whose getMessage returns only the
 * raw message.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class QavExitRoomException extends Exception {

    private int errorCode;

    private String errorMessage;

    public QavExitRoomException(int code, String message) {
        super("QAV exit room error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Throwable.toString builds its text from getMessage, so logs that print this exception
        // show the raw text without the prefix.
        return errorMessage;
    }
}

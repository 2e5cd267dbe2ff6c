/*
 * Exception that carries an error type, code, string and message, all recorded in private fields
 * and in the message text.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class ErrorCodeException extends Exception {

    private String errorType;
    private int errorCode;
    private String errorString;
    private String errorMessage;

    public ErrorCodeException(String errorType, int errorCode, String errorString, String errorMessage) {
        // Code and string run together in the text: code 3 with string "x" gives "errorCode :
        // 3errorString : x".
        super("type : " + errorType + " errorCode : " + errorCode + "errorString : " + errorString + " message : " + errorMessage);
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.errorMessage = errorMessage;
    }

}

/*
 * Whatever message is passed in, the Throwable text and getMessage are both the fixed "user token
 * is invalid". Only the code varies, and getErrorCode exposes it.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class UserTokenException extends Exception {
    private int errorCode;

    private String errorMessage;

    public UserTokenException(int code, String message) {
        super("user token is invalid");
        this.errorCode = code;
        this.errorMessage = "user token is invalid";
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

}

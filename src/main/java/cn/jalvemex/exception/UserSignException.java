/*
 * Keeps the failure code and network error string in private fields; the message joins both, for
 * example "... error code is 2 ; net error string is null".
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class UserSignException extends Exception {

    private int errorCode;

    private String netErrorString;

    public UserSignException(int code, String netErrorString) {
        super("user sign failure , error code is " + code + " ; net error string is " + netErrorString);
        this.errorCode = code;
        this.netErrorString = netErrorString;
    }
}

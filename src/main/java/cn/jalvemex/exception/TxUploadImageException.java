/*
 * Keeps the code and message in private fields; getMessage is not overridden, so it returns the
 * full "TxUploadImageException -- code : ..." text.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class TxUploadImageException extends Exception {

    private int errorCode;

    private String errorMessage;

    public TxUploadImageException(int code, String message) {
        super("TxUploadImageException -- code : " + code + " message : " + message);
        this.errorCode = code;
        this.errorMessage = message;
    }
}

/*
 * Unlike its sibling exceptions, this one stores the full prefixed text as errorMessage, so
 * getMessage matches the text passed to super and includes the code.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class QavContextStartException extends ImErrorException {

    public QavContextStartException(int code, String message) {
        super("QAVContext start error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = "QAVContext start error,code :" + code + " message :" + message;
    }
}

/*
 * Base for the error exceptions whose subclasses assign errorCode and errorMessage after calling
 * super.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class ImErrorException extends Exception {

    protected int errorCode;
    protected String errorMessage;

    public ImErrorException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Returns errorMessage, not the text passed to super, so it is null until a subclass sets
        // it.
        return errorMessage;
    }
}

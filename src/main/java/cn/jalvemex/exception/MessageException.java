/*
 * Exception whose getMessage reports the detailMessage field instead of Throwable's own message.
 */
package cn.jalvemex.exception;

public class MessageException extends Exception {
    private String detailMessage;

    @Override
    public String getMessage() {
        return detailMessage;
    }

}

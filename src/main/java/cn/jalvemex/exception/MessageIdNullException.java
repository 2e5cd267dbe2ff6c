/*
 * Records a message id and embeds it in the text; a null id gives "message id is null , id is :
 * null".
 */
package cn.jalvemex.exception;

/**
 * Message Id为空
 */
public class MessageIdNullException extends Exception {

    private String messageId;

    public MessageIdNullException(String messageId) {
        super("message id is null , id is : " + messageId);
        this.messageId = messageId;
    }

}

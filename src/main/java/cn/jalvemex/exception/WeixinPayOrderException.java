/*
 * Stores errorMessage as the full prefixed text, so getMessage includes the code, for example
 * "Weixin pay order info error,code :1 message :x".
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class WeixinPayOrderException extends Exception {

    private int errorCode;

    private String errorMessage;

    public WeixinPayOrderException(int code, String message) {
        super("Weixin pay order info error,code :" + code + " message :" + message);
        this.errorCode = code;
        this.errorMessage = "Weixin pay order info error,code :" + code + " message :" + message;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}

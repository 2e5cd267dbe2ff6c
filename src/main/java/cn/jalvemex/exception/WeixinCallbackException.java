/*
 * Payment callback error whose values are public fields that callers read directly, and which are
 * also listed in the message.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class WeixinCallbackException extends Exception {

    public boolean checkArg;
    public int errCode;
    public int payType;
    public String errStr;
    public String transaction;
    public String openId;

    public WeixinCallbackException(int errCode, String errStr, String transaction, String openId, int type, boolean checkArg) {
        super("WeixinCallbackException : errCode "+errCode+" errStr "+errStr+" transaction "+transaction+" openId "+openId+" type "+type+" checkArg "+checkArg);
        this.errCode = errCode;
        this.errStr = errStr;
        this.transaction = transaction;
        this.openId = openId;
        // The constructor parameter type is stored as payType, while the message still labels it
        // "type".
        this.payType = type;
        this.checkArg = checkArg;
    }

}

/*
 * Records whether the payment app is installed, whether its API is supported, and an error code.
 */
package cn.jalvemex.exception;

/**
 * 异常
 */
public class WeixinPayException  extends Exception{

    private boolean isWXAppInstalled;
    private boolean isWXAppSupportAPI;
    private int errorCode;

    public WeixinPayException(boolean isWXAppInstalled, boolean isWXAppSupportAPI, int code) {
        super("WeixinPayError : isWXAppInstalled + "+isWXAppInstalled+" + isWXAppSupportAPI + "+isWXAppSupportAPI+" WXAppSupportAPI + "+code);
        this.errorCode = code;
        this.isWXAppInstalled = isWXAppInstalled;
        this.isWXAppSupportAPI = isWXAppSupportAPI;
    }

    @Override
    public String getMessage() {
        // Rebuilds the same text that was passed to super, so getMessage and the Throwable text
        // agree. The value after "WXAppSupportAPI +" is errorCode: false, false, 0 gives
        // "WeixinPayError : isWXAppInstalled + false + isWXAppSupportAPI + false WXAppSupportAPI +
        // 0".
        return "WeixinPayError : isWXAppInstalled + "+isWXAppInstalled+" + isWXAppSupportAPI + "+isWXAppSupportAPI+" WXAppSupportAPI + "+errorCode;
    }
}

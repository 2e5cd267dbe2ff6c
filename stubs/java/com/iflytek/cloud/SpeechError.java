/* Stand-in for the iFlytek MSC speech SDK's SpeechError (a vendor download, not served by any registry): an error of a
 * speech session, with iFlytek's numeric code and its description. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** iFlytek's ERROR_ENGINE_CALL_FAIL (调用失败): the engine was called outside a session. */
    public static final int ERROR_ENGINE_CALL_FAIL = 21004;

    private final int errorCode;
    private final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        super(errorDescription + " (错误码:" + errorCode + ")");
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}

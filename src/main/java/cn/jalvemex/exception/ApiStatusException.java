/*
 * Exception built from a failed API response that copies the response's status code, status text
 * and request id into fields and into its message.
 */
package cn.jalvemex.exception;

import cn.jalvemex.model.net.response.BaseRespMsg;

/**
 * Fs http api code，exception
 */
public class ApiStatusException extends Exception {

    private final int statusCode;
    private final String statusText;
    private final String requestId;

    public ApiStatusException(BaseRespMsg e) {
        // There is no space before the id: code 500, text "err" and id "r1" give "Fs http api
        // status code 500 err requestIdr1".
        super("Fs http api status code " + e.getStatusCode() + " " + e.getStatusText() + " requestId" + e.getRequestId());
        statusCode = e.getStatusCode();
        statusText = e.getStatusText();
        requestId = e.getRequestId();
    }

}

/* Stand-in for the Unisound (com.speechsdk) online evaluation SDK's EvalError (a vendor SDK, not served by any
 * registry): an error of an evaluation session, with its code and the exception behind it. */
package com.speechsdk.evaluation.online.engine.api;

public class EvalError {
    public final int code;
    public final String message;
    /** The exception behind the error. */
    public final Throwable cause;

    public EvalError(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "EvalError{code=" + code + ", message=" + message + ", cause=" + cause + "}";
    }
}

/* Stand-in for the iFlytek MSC speech SDK's EvaluatorResult (a vendor download, not served by any registry): one
 * result of an evaluation session, as the service's XML text. */
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}

/*
 * Parses the text Alipay's pay call returns into its three braced fields. getResultStatus stays
 * null until parse has run, and also when raw is null or no part carries the resultStatus key;
 * toString rebuilds the same layout from the parsed fields.
 */
package cn.jalvemex.utils.payment;

/**
 * The answer PayTask.pay returns: resultStatus={9000};memo={...};result={...}.
 */
public class AlipayResult {
    private final String raw;
    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (raw == null) {
            return;
        }
        // Example: "resultStatus={9000};memo={};result={ok}" splits into three parts, and the
        // first yields key resultStatus and value 9000. A part without "={" or a closing brace is
        // skipped, and a repeated key keeps its last value.
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open);
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

package cn.jalvemex.data.evaluation;

/**
 * The overall outcome of one iFlytek read-aloud evaluation.
 */
public class EvaluationResult {
    /** The evaluated language as the service names it: "en" or "cn"; null when unknown. */
    public String language;

    /** The total score, on the service's 5-point scale for English. */
    public float score;
}

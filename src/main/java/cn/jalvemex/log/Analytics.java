/*
 * Turns event calls into single log lines: every public method passes its arguments to record with
 * a kind (event, step, success, response or error), and record joins them with " | ", expanding a
 * retrofit Response to its HTTP code and request URL. Lines of the error kind go to the log at
 * warn level, all others at info.
 */
package cn.jalvemex.log;

import retrofit2.Response;

/**
 * The app's event trail: each call records one event (category, action and optional label or value) in the log, and
 * API failures with the request they answered.
 */
public class Analytics {

    /**
     * Created eagerly when the class loads; the instance holds no state.
     */
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * This method and the next nine differ only in name, and all of them record the kind event.
     */
    public void log(Object... args) { record("event", args); }
    public void logEvent(Object... args) { record("event", args); }
    public void logEventWithLabel(Object... args) { record("event", args); }
    public void logEventWithValue(Object... args) { record("event", args); }
    public void onEvent(Object... args) { record("event", args); }
    public void onEventWithValue(Object... args) { record("event", args); }
    public void trackEvent(Object... args) { record("event", args); }
    public void trackEventDetail(Object... args) { record("event", args); }
    public void trackEventWithLabel(Object... args) { record("event", args); }
    public void trackInfo(Object... args) { record("event", args); }
    public void trackStep(Object... args) { record("step", args); }
    public void logSuccess(Object... args) { record("success", args); }
    public void reportSuccess(Object... args) { record("success", args); }
    public void logResponseEvent(Object... args) { record("response", args); }
    /**
     * logError through trackError all record the kind error, so they are written at warn level,
     * not error level.
     */
    public void logError(Object... args) { record("error", args); }
    public void logFailure(Object... args) { record("error", args); }
    public void logResponseError(Object... args) { record("error", args); }
    public void report(Object... args) { record("error", args); }
    public void reportApiError(Object... args) { record("error", args); }
    public void reportError(Object... args) { record("error", args); }
    public void trackError(Object... args) { record("error", args); }

    private void record(String kind, Object[] args) {
        StringBuilder line = new StringBuilder("analytics ").append(kind);
        for (Object arg : args) {
            if (arg instanceof Response) {
                Response<?> response = (Response<?>) arg;
                // Example: reportApiError("quiz", response) for a 500 reply writes "analytics
                // error | quiz | 500 " followed by the request URL.
                line.append(" | ").append(response.code()).append(' ').append(response.raw().request().url());
            } else {
                line.append(" | ").append(arg);
            }
        }
        if ("error".equals(kind)) {
            AppLogger.warn(line.toString());
        } else {
            AppLogger.info(line.toString());
        }
    }
}

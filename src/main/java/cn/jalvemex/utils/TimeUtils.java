package cn.jalvemex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Time attributes sent with the app's analytics events.
 */
public class TimeUtils {

    /** The moment of the event, as "time" = yyyy-MM-dd HH:mm:ss. */
    public static Map<String, String> getCurrentTime() {
        Map<String, String> attributes = new HashMap<>();
        // A new SimpleDateFormat per call, as the class is not thread-safe. The time zone is the
        // device default.
        attributes.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return attributes;
    }

    /**
     * Each alias returns a fresh map from getCurrentTime, so callers may add to it.
     */
    public static Map<String, String> getTimeAttributes() {
        return getCurrentTime();
    }

    public static Map<String, String> getEventMap() {
        return getCurrentTime();
    }

    public static Map<String, String> getTimeMap() {
        return getCurrentTime();
    }
}

/*
 * Formats log lines in the slf4j style and writes them to the Android log: every public name
 * forwards its arguments to write with one of four priorities. write then picks an optional Logger
 * tag, fills placeholders, joins leftover parts with spaces and appends the stack of the first
 * Throwable. The debug flag is shared by all threads and gates only the debug priority.
 */
package cn.jalvemex.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's log. Every name callers use is one of four levels; a message may lead with an slf4j Logger (its name
 * becomes the tag), carries "{}" placeholders filled from the arguments that follow, and a Throwable among them is
 * printed with its stack. Debug-level lines are written only after setDebug(true).
 */
public class AppLogger {

    private static final String TAG = "xlh";
    /**
     * volatile so that a setDebug call on one thread is seen by writes on other threads.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(Object... args) { write(Log.DEBUG, args); }
    public static void debug(Object... args) { write(Log.DEBUG, args); }
    public static void log(Object... args) { write(Log.DEBUG, args); }
    public static void logFormat(Object... args) { write(Log.DEBUG, args); }
    public static void logFormatted(Object... args) { write(Log.DEBUG, args); }
    public static void logMessage(Object... args) { write(Log.DEBUG, args); }
    public static void logTo(Object... args) { write(Log.DEBUG, args); }
    public static void record(Object... args) { write(Log.DEBUG, args); }
    public static void track(Object... args) { write(Log.DEBUG, args); }

    public static void info(Object... args) { write(Log.INFO, args); }
    public static void infoDefault(Object... args) { write(Log.INFO, args); }
    public static void logInfo(Object... args) { write(Log.INFO, args); }
    public static void event(Object... args) { write(Log.INFO, args); }
    public static void eventf(Object... args) { write(Log.INFO, args); }
    public static void logEvent(Object... args) { write(Log.INFO, args); }

    public static void warn(Object... args) { write(Log.WARN, args); }
    public static void logWarn(Object... args) { write(Log.WARN, args); }

    public static void e(Object... args) { write(Log.ERROR, args); }
    public static void error(Object... args) { write(Log.ERROR, args); }
    public static void errorf(Object... args) { write(Log.ERROR, args); }
    public static void errorDefault(Object... args) { write(Log.ERROR, args); }
    public static void logError(Object... args) { write(Log.ERROR, args); }
    public static void exception(Object... args) { write(Log.ERROR, args); }
    public static void logException(Object... args) { write(Log.ERROR, args); }
    public static void logThrowable(Object... args) { write(Log.ERROR, args); }
    public static void recordError(Object... args) { write(Log.ERROR, args); }
    public static void recordThrowable(Object... args) { write(Log.ERROR, args); }
    public static void report(Object... args) { write(Log.ERROR, args); }

    private static void write(int priority, Object[] args) {
        // Debug lines are dropped while debug is false; a call with no arguments writes nothing at
        // any level.
        if (priority == Log.DEBUG && !debug || args == null || args.length == 0) {
            return;
        }
        // Copied into a mutable list because Arrays.asList is fixed-size and parts are removed
        // below.
        List<Object> parts = new ArrayList<>(Arrays.asList(args));
        Object last = parts.get(parts.size() - 1);
        if (last instanceof Object[]) {
            // Arguments handed on as one array are spread out.
            parts.remove(parts.size() - 1);
            parts.addAll(Arrays.asList((Object[]) last));
        }
        String tag = TAG;
        // A Logger is recognized only as the first part after spreading; its name replaces the
        // default tag.
        if (!parts.isEmpty() && parts.get(0) instanceof org.slf4j.Logger) {
            tag = ((org.slf4j.Logger) parts.remove(0)).getName();
        }
        Throwable thrown = null;
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object part : parts) {
            // Only the first Throwable is held back for its stack; any later one is printed as
            // text via String.valueOf.
            if (part instanceof Throwable && thrown == null) {
                thrown = (Throwable) part;
                continue;
            }
            String value = String.valueOf(part);
            // Worked trace: for the parts "count {} of {}", 3, 5, the format is appended, 3
            // replaces the {} at index 6 and from moves to 7, then 5 fills the {} at 10, giving
            // "count 3 of 5".
            int at = text.indexOf("{}", from);
            if (at >= 0) {
                text.replace(at, at + 2, value);
                // from moves past the inserted value, so a value that itself contains {} is not
                // filled by a later part.
                from = at + value.length();
            } else {
                // The first part is the format: its placeholders take the parts after it.
                from = text.length() == 0 ? 0 : text.length() + 1;
                text.append(text.length() > 0 ? " " : "").append(value);
            }
        }
        // Without a Throwable the text is written alone; with one, its stack trace follows on the
        // next line.
        Log.println(priority, tag, thrown == null ? text.toString() : text + "\n" + Log.getStackTraceString(thrown));
    }
}

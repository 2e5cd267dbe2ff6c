/*
 * A static logger that tags each message with the caller's source file name and prefixes it with
 * the caller's method and line before passing it to android.util.Log at the matching level. Caller
 * info comes from a fresh Throwable's stack trace. It is kept in static fields between
 * updateCallerInfo and buildMessage. Logging is on by default, and setEnabled(false) silences
 * every level.
 */
package cn.jalvemex.utils;

import android.util.Log;

public class DebugLog {
    static boolean enabled = true;
    static String callerFileName;
    static String callerMethodName;
    static int callerLineNumber;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        DebugLog.enabled = enable;
    }

    private static String buildMessage(String msg) {
        StringBuffer buffer = new StringBuffer();
        // Produces text of the form [method:line]message.
        buffer.append("[").append(callerMethodName).append(":").append(callerLineNumber).append("]").append(msg);
        return buffer.toString();
    }

    private static void updateCallerInfo(StackTraceElement[] ste){
        // Index 1 is used because index 0 is the logging method that created the Throwable.
        // Calling these methods through another wrapper would make the wrapper the reported
        // caller.
        callerFileName = ste[1].getFileName();
        callerMethodName = ste[1].getMethodName();
        callerLineNumber = ste[1].getLineNumber();
    }

    public static void error(String message) {
        if (isEnabled() == true) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.e(callerFileName, buildMessage(message));
        }
    }

    public static void info(String message) {
        if (isEnabled() == true) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.i(callerFileName, buildMessage(message));
        }
    }

    public static void debug(String message) {
        if (isEnabled() == true) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.d(callerFileName, buildMessage(message));
        }
    }

    public static void warn(String message) {
        if (isEnabled() == true) {
            updateCallerInfo(new Throwable().getStackTrace());
            Log.w(callerFileName, buildMessage(message));
        }
    }

    public static void log(String message) {
        if (isEnabled() == true) {
            updateCallerInfo(new Throwable().getStackTrace());
            // Behaves the same as debug.
            Log.d(callerFileName, buildMessage(message));
        }
    }
}

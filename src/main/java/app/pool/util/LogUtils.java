/*
 * Holds a debug flag, a length cap and logging entry points. truncage shortens long messages,
 * while the logging methods have empty bodies, so calls to them do nothing.
 */
package app.pool.util;

public final class LogUtils {
    public static final boolean DEBUG = false;
    public static final int MAX_LOG_LENGTH = 127;

    public static String truncage(String message) {
        // A message longer than 127 characters keeps only its first 126; a 200-character message
        // comes back 126 long, and shorter ones are returned unchanged.
        if (message.length() > 127) {
            message = message.substring(0, 126);
        }
        return message;
    }

    public static void logMessage(String message) {
    }

    public static void logWithArg(String format, Object arg) {
    }

    public static void logWithTwoArgs(String format, Object arg1, Object arg2) {

    }

    public static void logWithThreeArgs(String format, Object arg1, Object arg2, Object arg3) {
    }

    public static void logNothing() {
    }

}

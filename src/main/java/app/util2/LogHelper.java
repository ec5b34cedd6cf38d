/*
 * Formats diagnostic text and hands it to an asynchronous log writer or to the crash reporter.
 * logLocation builds a report of the current call stack with buildLocationMessage and passes it to
 * logError, which writes it at level "E" through the LogWriter instance tied to the BaseUtils
 * context. reportError forwards a throwable to the CrashReporter singleton, and stackTraceToString
 * renders a throwable's stack trace as plain text.
 */
package app.util2;

import com.lordenor.lib.utils.BaseUtils;
import app.crash.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogHelper {

    public static final String APP_CRASH_CLASS_NAME = "com.lordenor.lib.utils.AppCrash";
    public static Class<?> crashClass;

    public static void reportError(Throwable e) {
        CrashReporter.getInstance().report(e);
    }

    /**
     * The tag is fixed, so every location report is logged under "printLocation" whatever class
     * name is given.
     */
    public static void logLocation(String className, String... messages) {
        logError(buildLocationMessage(className, messages), "printLocation");
    }

    public static void logError(String message, String tag) {
        LogWriter logWriter = LogWriter.Companion.getInstance(BaseUtils.getContext());
        logWriter.logAsync("E", tag, message, null);
    }

    /**
     * Messages are joined with no separator, so ("X", "a", "b") yields a newline, "location[X] ",
     * a newline, the detail prefix, "ab", a space, then one block per matching frame. With no
     * messages, both the prefix and the trailing space are left out.
     */
    public static String buildLocationMessage(String className, String... messages) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("location[").append(className).append("] ").append("\n");
        boolean isMessageNode = messages.length > 0;
        if (isMessageNode) {
            builder.append("错误详情：");
        }
        for (String string : messages) {
            builder.append(string);
        }
        if (isMessageNode) {
            builder.append(" ");
        }
        // A frame is kept only if its class name contains one of the two package fragments, it has
        // a file name, and its class name does not contain "AppCrash". The line number can be
        // negative when the frame carries none.
        for (StackTraceElement element : stackTraceElements) {
            String cls = element.getClassName();
            // only the app's own frames with source info, skipping the crash handler itself
            if ((cls.contains("com.lornenex") || cls.contains("com.lordenor")) && null != element.getFileName()) {
                if (!cls.contains("AppCrash")) {
                    builder.append("className[").append(cls).append("] ").append("\n");
                    builder.append("methodName[").append(element.getMethodName()).append("] ").append("\n");
                    builder.append("lineNumber[").append(element.getLineNumber()).append("]");
                    builder.append("\n");
                }
            }
        }
        return builder.toString();
    }


    /**
     * Any failure while printing, including a null argument, is caught and the method returns an
     * empty string. When printing succeeds, the finally block closes both writers after the text
     * has been captured, so the returned value is not affected.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter out = null;
        PrintWriter writer = null;
        try {
            out = new StringWriter();
            writer = new PrintWriter(out);
            e.printStackTrace(writer);
            writer.flush();
            out.flush();
            return out.toString();
        } catch (Throwable ex) {

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ex) {

                }
            }
            if (writer != null) {
                writer.close();
            }
        }
        return "";
    }
}

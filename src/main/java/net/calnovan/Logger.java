/*
 * Thin wrapper over android.util.Log that writes every entry under the tag "chu". Each level
 * method formats the message, where "{}" marks a placeholder. A trailing Throwable argument is
 * taken out of the format arguments and its stack trace is appended instead. debugEntire logs only
 * when the version config allows it. It splits the text into pieces of at most 4000 characters,
 * because logcat truncates long entries.
 */
package net.calnovan;

import android.util.Log;

import com.elvavan.cnmeach.App;

import java.util.Arrays;

public class Logger {

    private static void printLog(int priority, boolean showEntire, String message, Object... args) {
        String sb;
        Throwable throwable;
        // Only the last argument is checked. A Throwable anywhere else is formatted like any other
        // value.
        if (args != null && args.length > 0 && (args[args.length - 1]) instanceof Throwable) {
            Object[] args1 = Arrays.copyOf(args, args.length - 1);
            throwable = (Throwable) args[args.length - 1];
            sb = format(message, args1) + "\n" + Log.getStackTraceString(throwable);
        } else {
            sb = format(message, args);
        }
        if (showEntire) {
            // Split into chunks of at most 4000 chars, preferably at line breaks
            while (!sb.isEmpty()) {
                // This finds the last newline at or before index 4000. For 5000 characters with a
                // newline at 3000, it logs characters 0 to 2999 and resumes at 3001, so the
                // newline is dropped. With no newline, a hard cut is made at 4000 characters.
                int newIndex = sb.lastIndexOf('\n', 4000);
                int endIndex = newIndex;
                if (newIndex == -1) {
                    endIndex = Math.min(4000, sb.length());
                }
                Log.println(priority, "chu", sb.substring(0, endIndex));
                if (newIndex != -1)
                    sb = sb.substring(endIndex + 1);
                else
                    sb = sb.substring(endIndex);
            }
        } else {
            Log.println(priority, "chu", sb);
        }
    }

    public static void d(String message, Object... args) {
        printLog(Log.DEBUG, false, message, args);
    }

    public static void debugEntire(String message, Object... args) {
        if (App.mVersionConfig.isShowLog()) {
            printLog(Log.DEBUG, true, message, args);
        }
    }

    public static void e(String message, Object... args) {
        printLog(Log.ERROR, false, message, args);
    }

    public static void i(String message, Object... args) {
        printLog(Log.INFO, false, message, args);
    }

    public static void w(String message, Object... args) {
        printLog(Log.WARN, false, message, args);
    }

    //用来格式化{},java自带的不支持{}的占位符
    private static String format(String message, Object... args) {
        String formattedString;
        try {
            // format("a {} b {}", 1, 2) gives "a 1 b 2". A message with too few args or a stray
            // "%" throws, and the fallback then gives, for example, "x {}[]" for "x {}" with no
            // args.
            formattedString = String.format(message.replaceAll("\\{\\}", "%s"), args);
        } catch (Exception e) {
            formattedString = message + Arrays.toString(args);
        }
        return formattedString;
    }
}

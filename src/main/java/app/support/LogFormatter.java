/*
 * Formats java.util.logging records one line each: a local timestamp with milliseconds, a
 * logcat-style level tag, and the message. The Android stack trace of any thrown exception is
 * appended to the message. Levels first map to Android priorities (SEVERE 6, WARNING 5, everything
 * else 3), and the priority then picks the tag.
 */
package app.support;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

final public class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        Date date = new Date(record.getMillis());
        // Creating a SimpleDateFormat per call keeps it unshared between threads, since
        // SimpleDateFormat is not thread-safe.
        String myDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
        Level level = record.getLevel();
        int priority;
        if (Level.SEVERE.equals(level)) {
            priority = 6;
        }
        else if (Level.WARNING.equals(level)) {
            priority = 5;
        }
        else {
            // Every level below WARNING, INFO included, is tagged as debug.
            Level.INFO.equals(level);
            priority = 3;
        }

        String levelTag = " D/";
        if (priority == 3) {
            levelTag = " D/";
        }
        else if (priority == 4) {
            levelTag = " I/";
        }
        else if (priority == 5) {
            levelTag = " W/";
        }
        else if (priority == 6) {
            levelTag = " E/";
        }

        // getMessage returns the raw message, so any {0}-style parameters stay unsubstituted.
        String message = record.getMessage();
        Throwable throwable = record.getThrown();
        if (null != throwable) {
            message = new StringBuilder(message).
                    append(Log.getStackTraceString(record.getThrown())).toString();
        }

        // For example, a WARNING record "low battery" becomes "yyyy-MM-dd HH:mm:ss.SSS W/low
        // battery" with the real timestamp and a trailing newline.
        return myDatetime + levelTag + message + "\n";
    }
}

package logging;

import android.util.Log;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SDK instance logger held by the reader and face singletons. A message is a String or a
 * Throwable; it goes to the console when enabled (the process params' log switch) and
 * consoleEnabled, and to sinkLogger (the session log file of Save logs) whenever that is set.
 */
public class Logger2 {
    public boolean enabled = true;
    public boolean consoleEnabled = true;
    public boolean writeToFile;
    public Logger sinkLogger;

    public void debug(Object message) { write(Level.INFO, message); }
    public void log(Object message) { debug(message); }
    public void logDebug(Object message) { debug(message); }
    public void logMessage(Object message) { debug(message); }
    public void info(Object message) { write(Level.INFO, message); }
    public void logInfo(Object message) { info(message); }
    public void writeInfo(String message) { info(message); }
    public void warn(Object message) { write(Level.WARNING, message); }
    public void warning(Object message) { warn(message); }
    public void logWarning(Object message) { warn(message); }
    public void error(Object message) { write(Level.SEVERE, message); }
    public void logError(Object message) { error(message); }
    public void writeError(String message) { error(message); }
    public void exception(Object error) { error(error); }
    public void logException(Object error) { error(error); }
    public void logFailure(Object error) { error(error); }
    public void logParseError(Object error) { error(error); }
    public void reportError(Object error) { error(error); }
    public void writeException(Exception error) { error(error); }
    public void writeIoError(IOException error) { error(error); }

    private void write(Level level, Object message) {
        String text = message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
        if (enabled && consoleEnabled) {
            Log.println(level == Level.SEVERE ? Log.ERROR : level == Level.WARNING ? Log.WARN : Log.DEBUG, "DocumentReader", text);
        }
        Logger sink = sinkLogger;
        if (sink != null) {
            sink.log(level, text);
        }
    }
}

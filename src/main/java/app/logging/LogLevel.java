package app.logging;

/**
 * How much the core logs (process params "logLevel", given by name).
 */
public enum LogLevel {
    FatalError, Error, Warning, Info, Debug
}

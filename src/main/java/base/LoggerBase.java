package base;

import logging.Logger2;

/**
 * Shared base of the SDK singletons (reader, face): each holds its own instance logger.
 */
public abstract class LoggerBase {
    public final Logger2 logger = new Logger2();

    public LoggerBase(int kind) {
    }
}

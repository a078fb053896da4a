package model;

/**
 * Liveness session notifications sent to the client (status of the running session).
 */
public enum RetryReason {
    NEW_SESSION,
    START,
    PREPARING,
    PROCESSING,
    RETRY,
    SECTOR_CHANGED,
    SUCCESS,
    FAILED
}

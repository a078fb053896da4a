package enums;

/**
 * Liveness check status of a session result.
 */
public enum LivenessStatus {
    PASSED,
    UNKNOWN
}

package model;

/**
 * Liveness type (ResultOptions.state).
 */
public enum ScanState {
    ACTIVE,
    PASSIVE
}

package app.flow;

/** State of the start-up work (the database preparation) that MainActivity observes. */
public enum FlowState {
    NOT_RUNNING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}

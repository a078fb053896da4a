package liveness;

/**
 * Enum representing different processing stages
 */
public enum ProcessingStage {
    /**
     * Stages are identified only by ordinal, so reordering the constants changes their values.
     */
    eFL_ProcessingStage_Normal,
    eFL_ProcessingStage_Near,
    eFL_ProcessingStage_Injection,
}

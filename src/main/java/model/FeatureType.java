package model;

/**
 * Optional liveness screens (ResultOptions.features).
 */
public enum FeatureType {
    ONBOARDING_STEP,
    SUCCESS_STEP
}

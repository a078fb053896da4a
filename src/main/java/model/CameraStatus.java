package model;

/**
 * Camera errors reported to a capture screen (onCameraError).
 */
public enum CameraStatus {
    CAMERA_NO_PERMISSION,
    CAMERA_NOT_AVAILABLE
}

package customization;

/** Keys of the customizable images of the SDK screens. */
public enum ScreenImageType {
    RFID_PROCESSING_SCREEN_FAILURE_IMAGE
}

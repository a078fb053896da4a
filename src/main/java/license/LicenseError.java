package license;

/**
 * Licence error codes of the face core ("errorCode" of its licence answer); no code is named.
 */
public enum LicenseError {
}

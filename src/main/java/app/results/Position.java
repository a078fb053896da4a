/*
 * Where a row sits within its group; passed to SdkUtils.setLayoutBackground.
 */
package app.results;

public enum Position {
    TOP,
    MIDDLE,
    BOTTOM,
    SINGLE
}

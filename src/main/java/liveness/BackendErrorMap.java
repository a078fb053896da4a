/*
 * Static table that turns an error-code ordinal into a retry-message kind, read by
 * DispatchRunnable when a liveness check may be retried. Ordinals 5 through 23 map to kinds 1
 * through 19, so kind = ordinal - 4; every other slot of the 32-entry array keeps the default 0.
 */
package liveness;

import app.menu.EnumUtils;

public abstract class BackendErrorMap {

    /**
     * Kinds 1-2 select the environment hint, 3-13 the subject hint and 14-19 both; kind 0 matches
     * no case there, so no hint is chosen. Example: ordinal 9 gives kind 5, the subject hint.
     */
    public static final int[] errorKinds;

    static {
        // An ordinal of 32 or more would throw ArrayIndexOutOfBoundsException on lookup.
        errorKinds = new int[32];
        try {
            errorKinds[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[6] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[7] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[8] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[9] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[10] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[11] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[12] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[13] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[14] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[15] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[16] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[17] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[18] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[19] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[20] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[21] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[22] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            errorKinds[23] = 19;
        } catch (NoSuchFieldError e) {
        }
    }
}

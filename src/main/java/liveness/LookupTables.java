/*
 * Two static tables that translate enum ordinals into small case numbers, with 0 for any ordinal
 * that has no entry.
 */
package liveness;

import app.menu.EnumUtils;

public abstract class LookupTables {
    public static final int[] sectorLookup;
    public static final int[] stateLookup;

    static {
        int[] sourceData = new int[9];
        // Ordinal 0 gives 1, ordinals 2-6 give themselves, ordinal 1 gives 7, and ordinals 7 and 8
        // give 0; an ordinal of 9 or more would throw ArrayIndexOutOfBoundsException.
        sectorLookup = new int[9];
        try {
            sectorLookup[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sectorLookup[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sectorLookup[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sectorLookup[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            sectorLookup[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            sectorLookup[6] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            sectorLookup[1] = 7;
        } catch (NoSuchFieldError e) {
        }

        // Ordinals 1-4 give themselves, 25 gives 5, 26 gives 6, 30 gives 7, 31 gives 8 and 24
        // gives 9; every other ordinal below 32, such as 27, gives 0.
        stateLookup = new int[32];
        try {
            stateLookup[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[25] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[26] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[30] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[31] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateLookup[24] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}

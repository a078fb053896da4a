/*
 * License check results; defaults stand when the core reply lacks the license object.
 */
package com.ralnevio.documentreader.api;

public final class LicenseState {
    public boolean rfid;
    public int errorCode = -1;
    public boolean showLogo = false;
    public boolean status = false;
    public String message = "Not checked";
}

/*
 * Holds six RFID authentication statuses, each defaulting to 2, the same fallback
 * CheckResults.fromJson uses.
 */
package app.result;

public final class RfidDetails {

    public int passiveAuth = 2;

    public int chipAuth = 2;

    public int activeAuth = 2;

    public int terminalAuth = 2;

    public int bac = 2;

    public int pace = 2;
}

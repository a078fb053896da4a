package reader.result;

import java.util.ArrayList;

/**
 * One security object (SOD) of the chip: its signer infos and notification codes.
 */
public final class SecurityObject {
    public final ArrayList signerInfos = new ArrayList<>();
    public final ArrayList notifications = new ArrayList<>();
}

/*
 * Holds one parsed signer info from ReaderResult.fromJson: issuer, signed attributes, certificate
 * chain and notification codes.
 */
package reader.result;


import java.util.ArrayList;

public final class SignerInfo {
    public Authority issuer;
    public final ArrayList signedAttributes = new ArrayList<>();
    public final ArrayList certificateChain = new ArrayList<>();
    public final ArrayList notifications = new ArrayList<>();
}

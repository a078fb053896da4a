package external;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import rfid.CardWaiter;

/**
 * The chip on the external BLE reader, as the reader's NFC tag. waiter is the CardWaiter of the
 * card the reader reported (its ATR). The APDU exchange itself belongs to the device library,
 * which BLEWrapper does not expose: commands get no answer (null), as from a tag that is gone.
 */
public final class ExternalRfidTag implements IUniversalNfcTag {
    public Object waiter;
    public int transceiveTimeout = 10000;

    @Override
    public void connect() {
        CardWaiter cardWaiter = (CardWaiter) waiter;
        if (cardWaiter != null && cardWaiter.wrapper != null) {
            cardWaiter.wrapper.powerOn();
        }
    }

    @Override
    public int getTransceiveTimeout() {
        return transceiveTimeout;
    }

    @Override
    public byte[] sendApduCommand(byte[] command) {
        // No APDU transport to the device here (see above).
        return null;
    }

    @Override
    public void setTransceiveTimeout(int timeout) {
        transceiveTimeout = timeout;
    }
}

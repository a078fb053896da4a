/*
 * Builds a Barcode from one JSON result object. It keeps the decoded type and, for type 5, the
 * PDF417 error level, column and row. JSON errors are logged and never stop parsing, so fromJson
 * always returns a Barcode.
 */
package app.result;

import android.util.Base64;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import logging.Logger2;

import util.Pdf417Info;

import org.json.JSONException;
import org.json.JSONObject;

public final class Barcode {

    public int type;

    public Pdf417Info pdf417Info;

    /**
     * A missing "bcType_DECODE" key gives type 0, so no PDF417 block is read and pdf417Info stays
     * null.
     */
    public static Barcode fromJson(JSONObject object) {
        Barcode barcode = new Barcode();
        barcode.type = object.optInt("bcType_DECODE");
        object.optInt("bcCodeResult");
        object.optInt("page_idx");
        // type 5 carries PDF417 details
        if (barcode.type == 5) {
            // getJSONObject throws when "bcPDF417INFO" is absent. That happens before the
            // Pdf417Info is created, so pdf417Info stays null and only the error is logged.
            try {
                JSONObject pdf417Object = object.getJSONObject("bcPDF417INFO");
                barcode.pdf417Info = new Pdf417Info(0);
                barcode.pdf417Info.errorLevel = pdf417Object.optInt("bcErrorLevel");
                barcode.pdf417Info.column = pdf417Object.optInt("bcColumn");
                barcode.pdf417Info.row = pdf417Object.optInt("bcRow");
            } catch (JSONException e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        try {
            Base64.decode(object.getJSONArray("bcDataModule").getJSONObject(0).optString("mData"), 3);
        } catch (JSONException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
        }
        return barcode;
    }
}

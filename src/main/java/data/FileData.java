package data;

import org.json.JSONObject;

/**
 * The kept part of an RFID file's FileData: its length.
 */
public final class FileData {
    public int length;

    /**
     * A FileData object of the core's JSON (Data, Length, Status, Type); null for a missing object.
     */
    public static FileData parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FileData fileData = new FileData();
        fileData.length = json.optInt("Length");
        return fileData;
    }
}

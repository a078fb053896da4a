/*
 * Holds one parsed Files entry from ReaderResult.fromJson: file data, status, type, notification
 * codes and three integer lists of document fields.
 */
package reader.result;

import data.FileData;

import java.util.ArrayList;

public final class FileEntry {
    public FileData fileData;
    public long paStatus;
    public int type;
    public final ArrayList notifications = new ArrayList<>();
    public final ArrayList docFieldsText = new ArrayList<>();
    public final ArrayList docFieldsGraphics = new ArrayList<>();
    public final ArrayList docFieldsOriginals = new ArrayList<>();
}

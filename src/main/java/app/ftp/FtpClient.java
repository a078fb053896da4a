package app.ftp;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * The FTP client (Apache Commons Net's FTPClient) as the upload task drives it: the last reply
 * code, the transfer listener, and the passive mode (2) and file type (2, binary) it sets before
 * storing a file.
 */
public class FtpClient extends FTPClient {
    public int replyCode;
    public CopyStreamListener listener;
    public int dataConnectionMode;
    public String passiveHost;
    public int passivePort;
    public int fileType;

    /** The host setting may name a port as "host:port"; without one, FTP's port 21. */
    @Override
    public void connect(String host) throws IOException {
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            super.connect(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
        } else {
            super.connect(host);
        }
        replyCode = getReplyCode();
    }

    @Override
    public int sendCommand(String command, String args) throws IOException {
        replyCode = super.sendCommand(command, args);
        return replyCode;
    }

    public boolean storeFile(InputStream local, String remote) throws IOException {
        if (dataConnectionMode == PASSIVE_LOCAL_DATA_CONNECTION_MODE) {
            enterLocalPassiveMode();
        }
        if (fileType == BINARY_FILE_TYPE) {
            setFileType(BINARY_FILE_TYPE);
        }
        setCopyStreamListener(listener);
        return storeFile(remote, local);
    }
}

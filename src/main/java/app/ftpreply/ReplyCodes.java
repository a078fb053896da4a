package app.ftpreply;

import org.apache.commons.net.ftp.FTPReply;

/** FTP reply code classes (Apache Commons Net's FTPReply). */
public final class ReplyCodes {

    public static boolean isPositiveCompletion(int reply) {
        return FTPReply.isPositiveCompletion(reply);
    }
}

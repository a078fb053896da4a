package app.result;

public final class SdkInfo {
    public String appId;
    public String token;
    /**
     * The folder of the session's core logs, when the core keeps them.
     */
    public String logFolder;
    /**
     * Fixed default, the same string BleSdkInfo reports for variant 0.
     */
    public String version = "7.1.3811";

    public SdkInfo() {
    }

    public SdkInfo(String appId, String token) {
        this.appId = appId;
        this.token = token;
    }
}

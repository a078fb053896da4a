package results;

/** The face core's version and mode, as its init answer ("coreInfo") gives them. */
public final class CoreInfo {
    public final String coreVersion;
    public final String coreMode;

    public CoreInfo(String coreVersion, String coreMode) {
        this.coreVersion = coreVersion;
        this.coreMode = coreMode;
    }
}

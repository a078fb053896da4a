package app.ui;

import kotlin.jvm.functions.Function0;

/** Getters of the RFID procedure rows (lambda group): the procedure settings by RfidSettings index. */
public final class RfidSettingGetter implements Function0 {
    public static final RfidSettingGetter AUTH_PROCEDURE_TYPE = new RfidSettingGetter(0);
    public static final RfidSettingGetter BASIC_SECURITY_MESSAGING = new RfidSettingGetter(1);
    public static final RfidSettingGetter DATA_ACCESS_KEY = new RfidSettingGetter(2);
    public static final RfidSettingGetter ACCESS_KEY_VALUE = new RfidSettingGetter(3);
    public static final RfidSettingGetter PKD_DS_CERT_PRIORITY = new RfidSettingGetter(4);
    public static final RfidSettingGetter PKD_USE_EXTERNAL_CSCA = new RfidSettingGetter(5);
    public static final RfidSettingGetter TRUST_PKD = new RfidSettingGetter(6);
    public static final RfidSettingGetter PASSIVE_AUTH = new RfidSettingGetter(7);
    public static final RfidSettingGetter SKIP_AA = new RfidSettingGetter(8);
    public static final RfidSettingGetter PROFILER_TYPE = new RfidSettingGetter(9);
    public static final RfidSettingGetter STRICT_ISO_PROTOCOL = new RfidSettingGetter(10);
    public static final RfidSettingGetter BUFFER_SIZE = new RfidSettingGetter(11);
    public final int kind;

    public RfidSettingGetter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return RfidSettings.getProcedure(kind);
    }
}

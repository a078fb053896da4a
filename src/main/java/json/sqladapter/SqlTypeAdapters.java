/*
 * Checks once, at class load, whether java.sql.Date can be loaded, and records the answer in
 * SUPPORTS_SQL_TYPES. If it can, the date, time and timestamp factories point at the adapters'
 * FACTORY fields; if not, all three are null.
 */
package json.sqladapter;

import factory.AdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypeAdapters {

    /**
     * When this is false, all three factories are null, so callers check it before using them.
     */
    public static final boolean SUPPORTS_SQL_TYPES;

    public static AdapterFactory DATE_FACTORY;

    public static AdapterFactory TIME_FACTORY;
    public static AdapterFactory TIMESTAMP_FACTORY;

    static {
        // java.sql may be missing on some platforms
        boolean isDateAvailable;
        try {
            Class.forName("java.sql.Date");
            isDateAvailable = true;
        } catch (ClassNotFoundException unused) {
            isDateAvailable = false;
        }
        SUPPORTS_SQL_TYPES = isDateAvailable;
        if (isDateAvailable) {
            new SqlTypeAdapterFactory(0, Date.class);
            new SqlTypeAdapterFactory(1, Timestamp.class);
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }
}

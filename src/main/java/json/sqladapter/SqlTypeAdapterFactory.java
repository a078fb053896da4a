package json.sqladapter;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Date types of java.sql for the date adapter; kind 0 = java.sql.Date, 1 = Timestamp.
 */
public final class SqlTypeAdapterFactory extends DefaultDateTypeAdapter.DateType {
    public final int kind;

    public SqlTypeAdapterFactory(int kind, Class dateClass) {
        super(dateClass);
        this.kind = kind;
    }

    @Override
    protected Date deserialize(Date date) {
        return kind == 0 ? new java.sql.Date(date.getTime()) : new Timestamp(date.getTime());
    }
}

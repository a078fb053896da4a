package json.sqladapter;

import binding.ValueAdapter;

import factory.AdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

import stream.JsonInput;
import stream.JsonOutput;

/**
 * Relies on a delegate that handles java.util.Date. Timestamp is a Date subclass, so write passes
 * it straight through.
 */
public final class SqlTimestampAdapter extends ValueAdapter {

    public final ValueAdapter delegate;

    public static final AdapterFactory FACTORY = new AdapterFactory(5);

    public SqlTimestampAdapter(ValueAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonInput reader) {
        Date date = (Date) delegate.read(reader);
        // JSON null stays null instead of becoming a Timestamp.
        if (date == null) {
            return null;
        }
        return new Timestamp(date.getTime());
    }

    @Override
    public final void write(JsonOutput writer, Object value) {
        Timestamp timestamp = (Timestamp) value;
        delegate.write(writer, timestamp);
    }
}

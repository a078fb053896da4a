/*
 * Adapts java.sql.Timestamp by passing the work to another TypeAdapter that handles
 * java.util.Date, and converts what it reads into a Timestamp with the same millisecond value.
 */
package json.sqladapter;

import com.google.gson.TypeAdapter;

import factory.AdapterFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class SqlTimestampAdapter extends TypeAdapter {

    public final TypeAdapter delegate;

    public static final AdapterFactory FACTORY = new AdapterFactory(5);

    public SqlTimestampAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Date date = (Date) delegate.read(reader);
        if (date == null) {
            return null;
        }
        return new Timestamp(date.getTime());
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Timestamp timestamp = (Timestamp) value;
        delegate.write(writer, timestamp);
    }
}

/*
 * A Gson TypeAdapter that converts java.sql.Time to and from 12-hour text with an AM/PM marker. It
 * synchronizes reads and writes on the adapter because the shared SimpleDateFormat is not
 * thread-safe.
 */
package json.sqladapter;

import com.google.gson.TypeAdapter;

import com.google.gson.JsonSyntaxException;

import factory.AdapterFactory;

import java.sql.Time;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlTimeAdapter extends TypeAdapter {

    public static final AdapterFactory FACTORY = new AdapterFactory(4);

    /**
     * The pattern has no date fields, so parsing leaves the date part at the formatter's default
     * and only the time of day carries meaning.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Time time;
        synchronized (this) {
            // token 9 is a null value
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                time = null;
            } else {
                try {
                    Date date = timeFormat.parse(reader.nextString());
                    time = new Time(date.getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }
        return time;
    }

    @Override
    public final synchronized void write(JsonWriter writer, Object value) throws IOException {
        Time time = (Time) value;
        writer.value(time == null ? null : timeFormat.format(time));
    }
}

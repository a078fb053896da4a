/*
 * A Gson TypeAdapter that converts java.sql.Date to and from text in the pattern of abbreviated
 * month, day, comma, four-digit year. Reads and writes both synchronize on the adapter, because
 * one SimpleDateFormat instance is shared and SimpleDateFormat is not thread-safe.
 */
package json.sqladapter;

import com.google.gson.TypeAdapter;

import com.google.gson.JsonSyntaxException;

import factory.AdapterFactory;

import java.sql.Date;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlDateAdapter extends TypeAdapter {

    public static final AdapterFactory FACTORY = new AdapterFactory(3);

    /**
     * Built without a Locale, so month abbreviations follow the default locale when formatting and
     * parsing.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Date date;
        synchronized (this) {
            // token 9 is a null value
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                date = null;
            } else {
                try {
                    long time = dateFormat.parse(reader.nextString()).getTime();
                    date = new Date(time);
                } catch (ParseException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }
        return date;
    }

    @Override
    public final synchronized void write(JsonWriter writer, Object value) throws IOException {
        Date date = (Date) value;
        writer.value(date == null ? null : dateFormat.format(date));
    }
}

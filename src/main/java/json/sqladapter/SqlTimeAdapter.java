package json.sqladapter;

import binding.ValueAdapter;

import com.google.gson.JsonSyntaxException;

import factory.AdapterFactory;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import stream.JsonInput;
import stream.JsonOutput;

/**
 * Uses a 12-hour clock with an AM/PM marker, for example "03:07:09 PM", so only the time of day is
 * kept.
 */
public final class SqlTimeAdapter extends ValueAdapter {

    public static final AdapterFactory FACTORY = new AdapterFactory(4);

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public final Object read(JsonInput reader) {
        Time time;
        // Same lock as write, since the shared SimpleDateFormat is not thread-safe.
        synchronized (this) {
            // token 9 is a null value
            if (reader.peekToken() == 9) {
                reader.consumeNull();
                time = null;
            } else {
                try {
                    Date date = timeFormat.parse(reader.readString());
                    time = new Time(date.getTime());
                } catch (ParseException e) {
                    // Unparseable text surfaces as JsonSyntaxException.
                    throw new JsonSyntaxException(e);
                }
            }
        }
        return time;
    }

    @Override
    public final synchronized void write(JsonOutput writer, Object value) {
        Time time = (Time) value;
        writer.writeValue(time == null ? null : timeFormat.format(time));
    }
}

package json.sqladapter;

import binding.ValueAdapter;

import com.google.gson.JsonSyntaxException;

import factory.AdapterFactory;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import stream.JsonInput;
import stream.JsonOutput;

/**
 * Uses the pattern MMM d, yyyy with the default locale, so month names follow the device language.
 */
public final class SqlDateAdapter extends ValueAdapter {

    public static final AdapterFactory FACTORY = new AdapterFactory(3);

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public final Object read(JsonInput reader) {
        Date date;
        // SimpleDateFormat is not thread-safe, so reads and writes both lock on the adapter.
        synchronized (this) {
            // token 9 is a null value
            if (reader.peekToken() == 9) {
                reader.consumeNull();
                date = null;
            } else {
                try {
                    long time = dateFormat.parse(reader.readString()).getTime();
                    date = new Date(time);
                } catch (ParseException e) {
                    // Unparseable text surfaces as a JSON syntax error instead of ParseException.
                    throw new JsonSyntaxException(e);
                }
            }
        }
        return date;
    }

    @Override
    public final synchronized void write(JsonOutput writer, Object value) {
        Date date = (Date) value;
        writer.writeValue(date == null ? null : dateFormat.format(date));
    }
}

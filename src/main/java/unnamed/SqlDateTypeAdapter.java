/*
 * Gson adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy", mapping
 * JSON null and Java null to each other. The nested factory returns a new adapter only when the
 * requested raw type is exactly java.sql.Date and returns null otherwise, so Gson goes on to other
 * factories. Each adapter owns one SimpleDateFormat, and read and write both lock on the adapter
 * while using it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter {
    public static final SqlDateAdapterFactory FACTORY = new SqlDateAdapterFactory();
    /**
     * A SimpleDateFormat built from a pattern alone uses the default locale and time zone, so
     * month names and the day boundary follow the device settings.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    public static final class SqlDateAdapterFactory implements TypeAdapterFactory {
        @Override // com.google.gson.TypeAdapterFactory
        public final TypeAdapter create(Gson context, TypeToken typeToken) {
            // The comparison is by exact class, so subclasses of java.sql.Date do not get this
            // adapter.
            if (typeToken.getRawType() == Date.class) {
                return new SqlDateTypeAdapter(0);
            }
            return null;
        }
    }

    private SqlDateTypeAdapter() {
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader reader) throws IOException {
        Date date;
        // NULL is the null token
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        // SimpleDateFormat is not thread-safe, so parsing holds the adapter's lock, the same lock
        // write uses.
        synchronized (this) {
            TimeZone timeZone = this.dateFormat.getTimeZone();
            try {
                try {
                    // The parsed java.util.Date is turned into a java.sql.Date through its
                    // millisecond time.
                    date = new Date(this.dateFormat.parse(text).getTime());
                } catch (ParseException e) {
                    // Unparseable text becomes a JsonSyntaxException that quotes the text and the
                    // reader's previous path.
                    throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Date; at path " + reader.getPreviousPath(), e);
                }
            } finally {
                // Parsing can change the format's time zone, so restoring it in finally keeps
                // later reads and writes on the original zone.
                this.dateFormat.setTimeZone(timeZone);
            }
        }
        return date;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter writer, Object obj) throws IOException {
        Date date = (Date) obj;
        if (date == null) {
            writer.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.dateFormat.format(date);
        }
        writer.value(formatted);
    }

    /**
     * The int argument is ignored; the factory calls this public constructor, which only chains to
     * the private one.
     */
    public SqlDateTypeAdapter(int i) {
        this();
    }
}

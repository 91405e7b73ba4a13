/*
 * Gson adapter that reads and writes numbers as float, and carries JSON null through in both
 * directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader reader) throws IOException {
        // Token NULL marks a JSON null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Reads a double and narrows it, so a value such as 1e40 becomes Float infinity.
        return Float.valueOf((float) reader.nextDouble());
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
            return;
        }
        // Other Number types are narrowed first, so an Integer 3 is written as 3.0.
        if (!(number instanceof Float)) {
            number = number.floatValue();
        }
        writer.value(number);
    }
}

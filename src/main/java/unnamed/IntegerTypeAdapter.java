/*
 * Gson adapter for int values that carries JSON null through as Java null in both directions.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader reader) throws IOException {
        // Token NULL marks a JSON null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        try {
            // nextInt fails for values that have no exact int form, such as 1.5 or 3000000000, and
            // that failure is rethrown as JsonSyntaxException.
            return reader.nextInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // Truncates, so a Double 2.9 is written as 2.
            int intValue = number.intValue();
            writer.value(intValue);
        }
    }
}

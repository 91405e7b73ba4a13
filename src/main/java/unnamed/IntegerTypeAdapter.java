package unnamed;

public class IntegerTypeAdapter extends ValueAdapter {
    @Override
    public Object read(JsonInput reader) {
        // Token 9 marks a JSON null.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        try {
            return reader.nextInt();
        } catch (NumberFormatException e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public void write(JsonOutput writer, Object value) {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // intValue() narrows other Number types: 3.9 becomes 3, and a Long outside int range
            // wraps.
            int intValue = number.intValue();
            writer.writeInt(intValue);
        }
    }
}

package unnamed;

public class FloatTypeAdapter extends ValueAdapter {
    @Override
    public Object read(JsonInput reader) {
        // Token 9 marks a JSON null.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        // Narrowing the double to float can lose precision, so a value may not read back exactly
        // as written.
        return Float.valueOf((float) reader.nextDouble());
    }

    @Override
    public void write(JsonOutput writer, Object value) {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
            return;
        }
        // Other Number types are narrowed to float, so the written value is what read() would
        // return.
        if (!(number instanceof Float)) {
            number = number.floatValue();
        }
        writer.writeNumber(number);
    }
}

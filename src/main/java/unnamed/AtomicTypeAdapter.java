/*
 * Gson adapter that picks one of three behaviors by the kind number given at construction, each
 * built on a delegate adapter. Kind 0 maps an AtomicLong to a single number. Kind 1 maps an
 * AtomicLongArray to a JSON array of numbers. Any other kind wraps the delegate so that JSON null
 * and Java null pass through without reaching it. Read and write switch on the same kind, so what
 * one writes the other reads back.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class AtomicTypeAdapter extends TypeAdapter {
    public final int kind;
    public final TypeAdapter delegate;

    public AtomicTypeAdapter(TypeAdapter fieldWriter, int i) {
        this.kind = i;
        this.delegate = fieldWriter;
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader reader) throws IOException {
        switch (this.kind) {
            case 0:
                // The delegate must yield a Number, and its long value seeds the AtomicLong, so a
                // fractional value such as 2.9 is truncated to 2.
                return new AtomicLong(((Number) this.delegate.read(reader)).longValue());
            case 1:
                // Elements are buffered in a list because the count is unknown until endArray. For
                // example, [4, 7] gives a list of two Longs, then an AtomicLongArray of length 2
                // holding 4 and 7.
                ArrayList arrayList = new ArrayList();
                reader.beginArray();
                while (reader.hasNext()) {
                    arrayList.add(Long.valueOf(((Number) this.delegate.read(reader)).longValue()));
                }
                reader.endArray();
                int size = arrayList.size();
                AtomicLongArray atomicLongArray = new AtomicLongArray(size);
                for (int i = 0; i < size; i++) {
                    atomicLongArray.set(i, ((Long) arrayList.get(i)).longValue());
                }
                return atomicLongArray;
            default:
                // NULL is the null token
                if (reader.peek() != JsonToken.NULL) {
                    return this.delegate.read(reader);
                }
                // A null token is consumed here and returned as null without calling the delegate.
                reader.nextNull();
                return null;
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter writer, Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                // Only the current value is written, boxed as a Long, so the delegate sees the
                // same shape that read expects back.
                this.delegate.write(writer, Long.valueOf(((AtomicLong) obj).get()));
                return;
            case 1:
                AtomicLongArray atomicLongArray = (AtomicLongArray) obj;
                writer.beginArray();
                int length = atomicLongArray.length();
                for (int i = 0; i < length; i++) {
                    // Each element is read once by index and written in order, giving a JSON array
                    // as long as the AtomicLongArray.
                    this.delegate.write(writer, Long.valueOf(atomicLongArray.get(i)));
                }
                writer.endArray();
                return;
            default:
                if (obj == null) {
                    writer.nullValue();
                    return;
                } else {
                    this.delegate.write(writer, obj);
                    return;
                }
        }
    }
}

package stubs.lib.gson;

import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stand-in: the base of unnamed.ObjectAdapter, which is gson's ObjectTypeAdapter (final, with a
 * private constructor): it hands reading and writing to the real ObjectTypeAdapter for the given
 * Gson and number policy (an R8-unboxed ToNumberPolicy ordinal; DOUBLE when not given).
 */
public abstract class AdapterBase extends TypeAdapter<Object> {
    private final TypeAdapter<Object> adapter;

    protected AdapterBase(Gson gson) {
        this(gson, ToNumberPolicy.DOUBLE.ordinal());
    }

    protected AdapterBase(Gson gson, int policy) {
        this.adapter = ObjectTypeAdapter.getFactory(ToNumberPolicy.values()[policy])
                .create(gson, TypeToken.get(Object.class));
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return adapter.read(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        adapter.write(out, value);
    }
}

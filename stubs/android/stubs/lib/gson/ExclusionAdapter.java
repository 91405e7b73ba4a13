package stubs.lib.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stand-in: the anonymous TypeAdapter that gson's Excluder.create returns (not exposed by gson),
 * which unnamed.ExclusionFactory builds: a skipped direction reads nothing (the value is skipped,
 * null results) or writes a null; the other direction goes to the next adapter for the type.
 */
public final class ExclusionAdapter extends TypeAdapter<Object> {
    private final TypeAdapterFactory skipPast;
    private final boolean skipDeserialize;
    private final boolean skipSerialize;
    private final Gson gson;
    private final TypeToken type;
    private TypeAdapter<Object> delegate;

    public ExclusionAdapter(TypeAdapterFactory skipPast, boolean skipDeserialize, boolean skipSerialize,
            Gson gson, TypeToken type) {
        this.skipPast = skipPast;
        this.skipDeserialize = skipDeserialize;
        this.skipSerialize = skipSerialize;
        this.gson = gson;
        this.type = type;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (skipDeserialize) {
            in.skipValue();
            return null;
        }
        return delegate().read(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (skipSerialize) {
            out.nullValue();
            return;
        }
        delegate().write(out, value);
    }

    private TypeAdapter<Object> delegate() {
        if (delegate == null) {
            delegate = gson.getDelegateAdapter(skipPast, type);
        }
        return delegate;
    }
}

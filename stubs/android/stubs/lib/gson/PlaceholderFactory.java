package stubs.lib.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in: JsonAdapterAnnotationTypeAdapterFactory.DummyTypeAdapterFactory (private to gson), the
 * placeholder factory unnamed.JsonAdapterAnnotationFactory keeps; it is never asked to create an
 * adapter (the R8-shaped constructor takes an unused kind).
 */
public final class PlaceholderFactory implements TypeAdapterFactory {
    public PlaceholderFactory(int kind) {
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        throw new AssertionError("Factory should not be used");
    }
}

/*
 * Gives Gson an ObjectAdapter, built with the calling Gson and this factory's policy, only when
 * the requested raw type is exactly Object.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

// Creates ObjectAdapters for the raw Object type.
public final class ObjectAdapterFactory implements TypeAdapterFactory {
    public final int policy;

    public ObjectAdapterFactory(int policy) {
        this.policy = policy;
    }

    @Override
    public final TypeAdapter create(Gson parser, TypeToken typeToken) {
        Class<?> targetType = typeToken.getRawType();
        if (targetType == Object.class) {
            return new ObjectAdapter(parser, this.policy);
        }
        // Returning null tells Gson this factory does not handle the type, so Gson tries its other
        // factories; subclasses of Object never match.
        return null;
    }
}

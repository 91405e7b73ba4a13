package unnamed;

import com.google.gson.reflect.TypeToken;

// Creates ObjectAdapters for the raw Object type.
public final class ObjectAdapterFactory implements AdapterFactory {
    public final int policy;

    public ObjectAdapterFactory(int policy) {
        this.policy = policy;
    }

    @Override
    public final FieldWriter create(JsonContext parser, TypeToken typeToken) {
        Class<?> targetType = typeToken.getRawType();
        // Only an exact Object type matches. Subclasses and every other type get null, meaning
        // this factory does not handle them.
        if (targetType == Object.class) {
            return new ObjectAdapter(parser, this.policy);
        }
        return null;
    }
}

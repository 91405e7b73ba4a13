package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterAnnotationFactory implements AdapterFactory {
    public static final PlaceholderFactory DEFAULT_FACTORY = new PlaceholderFactory(0);
    public final InstanceFactory constructorConstructor;
    public final ConcurrentHashMap adapterCache;

    static {
        new PlaceholderFactory(0);
    }

    public JsonAdapterAnnotationFactory(InstanceFactory constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
        this.adapterCache = new ConcurrentHashMap();
    }

    @Override
    public final ValueAdapter create(JsonMapper mapper, TypeToken typeToken) {
        UseJsonAdapter annotation = (UseJsonAdapter) typeToken.getRawType().getAnnotation(UseJsonAdapter.class);
        if (annotation == null) {
            return null;
        }
        return bindAdapter(this.constructorConstructor, mapper, typeToken, annotation, true);
    }

    public final ValueAdapter bindAdapter(InstanceFactory factory, JsonMapper mapper, TypeToken typeToken, UseJsonAdapter annotation, boolean cacheFactory) {
        Object instance = factory.lookup(TypeToken.get(annotation.value())).construct();
        boolean nullSafe = annotation.nullSafe();
        ValueAdapter adapter;
        if (instance instanceof ValueAdapter) {
            adapter = (ValueAdapter) instance;
        } else {
            if (!(instance instanceof AdapterFactory)) {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + typeToken.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
            AdapterFactory adapterFactory = (AdapterFactory) instance;
            if (cacheFactory) {
                Class rawType = typeToken.getRawType();
                AdapterFactory existing = (AdapterFactory) this.adapterCache.putIfAbsent(rawType, adapterFactory);
                if (existing != null) {
                    adapterFactory = existing;
                }
            }
            adapter = adapterFactory.create(mapper, typeToken);
        }
        return (adapter == null || !nullSafe) ? adapter : new AdapterWrapper(adapter, 2);
    }
}

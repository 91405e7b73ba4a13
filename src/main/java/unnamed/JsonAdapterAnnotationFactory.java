/*
 * Gson TypeAdapterFactory that honours a @JsonAdapter annotation on a class. create looks for the
 * annotation on the requested raw type. bindAdapter builds the named class through the
 * ConstructorConstructor, uses it directly when it is a TypeAdapter, or asks it for an adapter
 * when it is a TypeAdapterFactory. Factory instances can be cached per raw type in adapterCache,
 * so calls for one type share a single factory.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

import stubs.lib.gson.PlaceholderFactory;

public final class JsonAdapterAnnotationFactory implements TypeAdapterFactory {
    public static final PlaceholderFactory DEFAULT_FACTORY = new PlaceholderFactory(0);
    public final ConstructorConstructor constructorConstructor;
    public final ConcurrentHashMap adapterCache;

    static {
        new PlaceholderFactory(0);
    }

    public JsonAdapterAnnotationFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
        this.adapterCache = new ConcurrentHashMap();
    }

    @Override
    public final TypeAdapter create(Gson mapper, TypeToken typeToken) {
        JsonAdapter annotation = (JsonAdapter) typeToken.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            // Returning null tells Gson this factory does not handle the type, and Gson moves on
            // to its next factory.
            return null;
        }
        return bindAdapter(this.constructorConstructor, mapper, typeToken, annotation, true);
    }

    public final TypeAdapter bindAdapter(ConstructorConstructor factory, Gson mapper, TypeToken typeToken, JsonAdapter annotation, boolean cacheFactory) {
        // A fresh instance of the annotated adapter class is built on every call; only factories
        // can be shared, through the cache.
        Object instance = factory.get(TypeToken.get(annotation.value())).construct();
        boolean nullSafe = annotation.nullSafe();
        TypeAdapter adapter;
        if (instance instanceof TypeAdapter) {
            adapter = (TypeAdapter) instance;
        } else {
            // Any instance that is neither a TypeAdapter nor a TypeAdapterFactory is rejected with
            // an IllegalArgumentException.
            if (!(instance instanceof TypeAdapterFactory)) {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + typeToken.toString() + ". @JsonAdapter value must be a TypeAdapter, TypeTypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }
            TypeAdapterFactory adapterFactory = (TypeAdapterFactory) instance;
            if (cacheFactory) {
                Class rawType = typeToken.getRawType();
                // putIfAbsent keeps the first factory stored for a raw type. A thread that loses
                // the race drops its new instance and uses the stored one.
                TypeAdapterFactory existing = (TypeAdapterFactory) this.adapterCache.putIfAbsent(rawType, adapterFactory);
                if (existing != null) {
                    adapterFactory = existing;
                }
            }
            adapter = adapterFactory.create(mapper, typeToken);
        }
        // With nullSafe set, the adapter is wrapped so JSON nulls map to Java null without
        // reaching it. A null adapter from a declining factory is returned as is.
        return (adapter == null || !nullSafe) ? adapter : adapter.nullSafe();
    }
}

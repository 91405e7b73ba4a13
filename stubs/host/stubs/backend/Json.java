/*
 * Stand-in for the app's backend, for local runs and tests only (not the real service).
 * Json: tiny helpers to build Gson trees without DTO classes.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Json {
    /** Nulls are written out ("expires_at": null), which every client DTO accepts. */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Json() {}

    /** obj("a", 1, "b", "x", "c", null, "d", someJsonElement) */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], value(keyValues[i + 1]));
        return o;
    }

    static JsonElement value(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        return new JsonPrimitive(v.toString());
    }

    /** String member or null when absent, JSON null or not a primitive. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}

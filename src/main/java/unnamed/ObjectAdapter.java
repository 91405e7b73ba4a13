/*
 * Thin Gson adapter whose two constructors pass the Gson instance, and optionally an int policy,
 * to AdapterBase.
 */
package unnamed;

import com.google.gson.Gson;

import stubs.lib.gson.AdapterBase;

public final class ObjectAdapter extends AdapterBase {

    public ObjectAdapter(final Gson gsonContext) {
        super(gsonContext);
    }

    public ObjectAdapter(final Gson gsonContext, int policy) {
        super(gsonContext, policy);
    }
}

/*
 * A Gson TypeAdapterFactory that decides for each raw type whether serialization or
 * deserialization is excluded. It returns an ExclusionAdapter when either direction is excluded,
 * or null so that Gson uses other factories. Both exclusion lists are the same empty list.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import stubs.lib.gson.ExclusionAdapter;
import stubs.lib.gson.ExclusionStrategies;

public final class ExclusionFactory implements TypeAdapterFactory, Cloneable {
    public static final ExclusionFactory DEFAULT = new ExclusionFactory();
    public final List serializationExclusions = Collections.EMPTY_LIST;
    public final List deserializationExclusions = this.serializationExclusions;

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        Class rawType = typeToken.getRawType();
        boolean zExcludeClass = excludeClass(rawType, true);
        boolean zExcludeClass2 = excludeClass(rawType, false);
        if (zExcludeClass || zExcludeClass2) {
            return new ExclusionAdapter(this, zExcludeClass2, zExcludeClass, gson, typeToken);
        }
        return null;
    }

    /**
     * With z false, a non-enum class that is not static and is anonymous or local is excluded, so
     * a non-static anonymous class gives true for false and, with the empty lists, false for true.
     * A non-empty list leads to the exception built by ExclusionStrategies being thrown.
     */
    public final boolean excludeClass(Class cls, boolean z) {
        if (!z && !Enum.class.isAssignableFrom(cls)) {
            if (!Modifier.isStatic(cls.getModifiers()) && (cls.isAnonymousClass() || cls.isLocalClass())) {
                return true;
            }
        }
        Iterator it = (z ? this.serializationExclusions : this.deserializationExclusions).iterator();
        if (it.hasNext()) {
            throw ExclusionStrategies.createException(it);
        }
        return false;
    }

    @Override
    public final Object clone() {
        try {
            return (ExclusionFactory) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.google.gson.stream.JsonWriter;

/**
 * Binds a field, or an accessor method for it, to a property name and the writer used to serialize its value.
 */
public final class FieldBinding {
    public final String jsonName;
    public final Field field;
    public final String fieldName;
    public final TypeAdapter writer;
    public final TypeAdapter alternateWriter;
    public final Method accessor;
    public final boolean serializeNull;
    public final boolean complexType;


    /**
     * field must be non-null even when an accessor is supplied, because its name is read here.
     */
    public FieldBinding(String jsonName, Field field, Method accessor, TypeAdapter writer, TypeAdapter lenientWriter, boolean serializeNull, boolean complexType) {
        this.accessor = accessor;
        this.writer = writer;
        this.alternateWriter = lenientWriter;
        this.serializeNull = serializeNull;
        this.complexType = complexType;
        this.jsonName = jsonName;
        this.field = field;
        this.fieldName = field.getName();
    }


    /**
     * The accessor is used when one is present; otherwise the field is read directly. An exception
     * thrown inside the accessor is rethrown as JsonIOException with the original cause.
     * IllegalAccessException passes through to the caller.
     */
    public final void writeField(final JsonWriter jsonWriter2, final Object object) throws IllegalAccessException, IOException {
        Object value = null;
        try {
            if (this.accessor != null) {
                value = this.accessor.invoke(object, null);
            } else {
                value = this.field.get(object);
            }
        } catch (InvocationTargetException e) {
            throw new JsonIOException("Accessor " + ReflectionHelper.getAccessibleObjectDescription(this.accessor, false) + " threw exception", e.getCause());
        }

        // A value that refers back to its owner is skipped.
        if (value == object) {
            return;
        }
        // The name is written only after the self-reference check, so a skipped value leaves no
        // property name without a value.
        jsonWriter2.name(this.jsonName);
        this.writer.write(jsonWriter2, value);
    }
}

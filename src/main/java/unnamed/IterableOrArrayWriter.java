/*
 * Writes each element of a collection-like value through one element writer, in order. Kind 0
 * treats the value as an Iterable, and any other kind treats it as an array.
 */
package unnamed;

import java.lang.reflect.Array;

import stubs.lib.ValueWriter;
import stubs.lib.WriteTarget;

public final class IterableOrArrayWriter extends ValueWriter {
    public final int kind;
    public final ValueWriter elementTypeAdapter;

    public IterableOrArrayWriter(ValueWriter valueWriter, int i) {
        this.kind = i;
        this.elementTypeAdapter = valueWriter;
    }

    @Override // unnamed.ValueWriter
    public final void write(WriteTarget writer, Object obj) {
        switch (this.kind) {
            case 0:
                // A null value writes nothing at all, not even an empty marker.
                if (obj != null) {
                    for (Object obj2 : (Iterable) obj) {
                        this.elementTypeAdapter.write(writer, obj2);
                    }
                    return;
                }
                return;
            default:
                if (obj != null) {
                    // Reflective access accepts primitive arrays too: Array.get boxes each
                    // element, so an int[] reaches the element writer as Integers.
                    int length = Array.getLength(obj);
                    for (int i = 0; i < length; i++) {
                        this.elementTypeAdapter.write(writer, Array.get(obj, i));
                    }
                    return;
                }
                return;
        }
    }
}

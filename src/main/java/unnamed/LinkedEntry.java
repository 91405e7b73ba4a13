/*
 * Map entry with a fixed key and value, plus prev and next links so entries can form a doubly
 * linked list. setValue always throws.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public final Object value;

    public LinkedEntry prev;
    public LinkedEntry next;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry entry = (LinkedEntry) obj;
        // Equality uses both key and value, so neither may be null. Any Map.Entry that is not a
        // LinkedEntry never equals this one.
        return this.key.equals(entry.key) && this.value.equals(entry.value);
    }

    @Override 
    public final Object getKey() {
        return this.key;
    }

    @Override 
    public final Object getValue() {
        return this.value;
    }

    @Override 
    public final int hashCode() {
        // XOR of the key and value hashes, the same formula Map.Entry uses for non-null parts.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override 
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override 
    public final String toString() {
        return this.key + "=" + this.value;
    }
}

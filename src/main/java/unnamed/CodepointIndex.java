/*
 * Reads one element of a flat, offset-based metadata table. getTable points a per-thread
 * MetadataEntry at element fieldIndex of the vector held in field 6 of the holder's metadataList,
 * and getCodepoint and toString then read fields of that entry. Every call to getTable in a thread
 * reuses and repositions the same entry object. A caller must therefore finish reading one entry
 * before any CodepointIndex in that thread calls getTable again.
 */
package unnamed;

import java.nio.ByteBuffer;

import stubs.lib.emoji.FlatTable;
import stubs.lib.emoji.MetadataEntry;
import stubs.lib.emoji.MetadataStore;

public final class CodepointIndex {
    // One reusable metadata entry per thread
    public static final ThreadLocal<MetadataEntry> threadTable = new ThreadLocal<>();
    public volatile int cache = 0;
    public final MetadataStore tableHolder;
    public final int fieldIndex;

    public CodepointIndex(MetadataStore tableHolder, int fieldIndex) {
        this.tableHolder = tableHolder;
        this.fieldIndex = fieldIndex;
    }

    // Reads the i-th element of the codepoint vector (field slot 16)
    public final int getCodepoint(int i) {
        FlatTable m = getTable();
        int o = m.fieldOffset(16);
        if (o != 0) {
            // An offset of 0 means the field is absent, and 0 is returned. Otherwise the stored
            // int is a distance from its own slot to the vector. The vector opens with a 4-byte
            // length, so element i sits at start + 4 + 4i; i = 2 reads start + 12.
            int ib = m.position + o;
            return ((ByteBuffer) m.buffer).getInt((((ByteBuffer) m.buffer).getInt(ib) + ib) + (i * 4) + 4);
        }
        return 0;
    }

    // Points the thread's entry at this index's element of the metadata list
    public final MetadataEntry getTable() {
        ThreadLocal<MetadataEntry> threadLocal = threadTable;
        MetadataEntry entry = threadLocal.get();
        if (entry == null) {
            entry = new MetadataEntry();
            threadLocal.set(entry);
        }
        FlatTable m = this.tableHolder.metadataList;
        // If field 6 is absent, the entry is returned unchanged, still pointing wherever it last
        // pointed, or at zeros when it was just created.
        int o = m.fieldOffset(6);
        if (o != 0) {
            int ib = m.position + o;
            int i2 = ((ByteBuffer) m.buffer).getInt(ib) + ib + 4;
            // Element fieldIndex of the offset vector sits 4 * fieldIndex bytes past its first
            // slot. The int stored there is relative to that slot, giving the table start i4.
            int i3 = (this.fieldIndex * 4) + i2;
            int i4 = ((ByteBuffer) m.buffer).getInt(i3) + i3;
            ByteBuffer b2 = (ByteBuffer) m.buffer;
            entry.buffer = b2;
            if (b2 != null) {
                entry.position = i4;
                // A table's first int is the signed distance back to its vtable, and the vtable's
                // first short is its size in bytes.
                int i = entry.vtableStart = i4 - b2.getInt(i4);
                entry.vtableSize = ((ByteBuffer) entry.buffer).getShort(i);
            } else {
                entry.position = 0;
                entry.vtableStart = 0;
                entry.vtableSize = 0;
            }
        }
        return entry;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("");
        FlatTable m = getTable();
        int o = m.fieldOffset(4);
        // Field 4 is read as a plain int at its slot rather than followed as an offset. It is
        // printed in hex, or as 0 when absent.
        sb.append(Integer.toHexString(o != 0 ? ((ByteBuffer) m.buffer).getInt(o + m.position) : 0));
        sb.append(", codepoints:");
        FlatTable m2 = getTable();
        int o2 = m2.fieldOffset(16);
        int count;
        if (o2 != 0) {
            int ib = o2 + m2.position;
            int vectorStart = ((ByteBuffer) m2.buffer).getInt(ib) + ib;
            // The count is the length prefix stored at the start of the codepoint vector.
            count = ((ByteBuffer) m2.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            // Each getCodepoint call runs getTable again, which repositions the shared entry at
            // the same element.
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}

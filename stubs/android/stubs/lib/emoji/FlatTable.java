package stubs.lib.emoji;

import java.nio.ByteBuffer;

/**
 * Stand-in: the protected members of androidx.emoji2.text.flatbuffer.Table (bb, bb_pos,
 * vtable_start, vtable_size, __offset), which unnamed.CodepointIndex (emoji2's
 * TypefaceEmojiRasterizer) reads directly: the buffer, the table position, the vtable and the
 * offset of a field slot (0 when the slot is absent).
 */
public class FlatTable {
    public Object buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;

    public int fieldOffset(int vtableOffset) {
        return vtableOffset < vtableSize ? ((ByteBuffer) buffer).getShort(vtableStart + vtableOffset) : 0;
    }
}

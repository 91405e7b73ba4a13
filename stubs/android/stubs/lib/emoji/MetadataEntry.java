package stubs.lib.emoji;

/**
 * Stand-in: androidx.emoji2.text.flatbuffer.MetadataItem as unnamed.CodepointIndex reuses it per
 * thread, through the Table members that are protected in emoji2 (see FlatTable).
 */
public class MetadataEntry extends FlatTable {
}

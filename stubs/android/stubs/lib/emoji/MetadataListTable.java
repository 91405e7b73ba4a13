package stubs.lib.emoji;

/**
 * Stand-in: androidx.emoji2.text.flatbuffer.MetadataList as unnamed.CodepointIndex reads it,
 * through the Table members that are protected in emoji2 (see FlatTable).
 */
public class MetadataListTable extends FlatTable {
}

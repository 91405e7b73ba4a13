package stubs.lib.emoji;

/**
 * Stand-in: androidx.emoji2.text.MetadataRepo with its private metadata list field, which
 * unnamed.CodepointIndex reads.
 */
public class MetadataStore {
    public MetadataListTable metadataList;
}

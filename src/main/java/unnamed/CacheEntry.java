/*
 * Holds one cached sample, the unit that CommonUtils reads and writes. The fields are final, but
 * the arrays are stored as given, not copied, so their contents can still change.
 */
package unnamed;

/**
 * A runtime hero icon's sample as stored in hero_embeddings_cache.bin, with the SHA-256 of the
 * icon file it was computed from.
 */
public final class CacheEntry {
    public final String name;
    /**
     * A SHA-256 digest is 32 bytes; the reader accepts any hash length up to 4096.
     */
    public final byte[] hash;
    public final float[] embedding;
    public final float[] mirrorEmbedding;
    public final float[] fingerprint;
    public final float[] histogram;

    public CacheEntry(String name, byte[] hash, float[] embedding, float[] mirrorEmbedding, float[] fingerprint, float[] histogram) {
        this.name = name;
        this.hash = hash;
        this.embedding = embedding;
        this.mirrorEmbedding = mirrorEmbedding;
        this.fingerprint = fingerprint;
        this.histogram = histogram;
    }
}

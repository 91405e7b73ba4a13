/*
 * Reads and writes one cache entry in a fixed order with DataInputStream and DataOutputStream, so
 * writeCacheEntry's output is what readCacheEntry expects back. Ints and floats are 4-byte
 * big-endian values, and the name carries writeUTF's 2-byte length prefix. Both sides must keep
 * the same field order: name, hash, embedding, mirrorEmbedding, fingerprint, histogram.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Static helpers that the callers name CommonUtils: one entry of the runtime embeddings cache
 * (HeroRoleClassifier.loadRuntimeIcons): the name (modified UTF-8), then the hash and the four
 * vectors, each as an int length followed by its bytes or floats.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    // Longer arrays than any sample has mark a damaged entry.
    private static final int MAX_LENGTH = 4096;


    /**
     * Returns null when a length is out of range. The caller then drops the whole cache, so the
     * stream position after a bad entry does not matter. A truncated file throws.
     */
    public static CacheEntry readCacheEntry(DataInputStream in) throws IOException {
        String name = in.readUTF();
        int hashLength = in.readInt();
        if (hashLength < 0 || hashLength > MAX_LENGTH) {
            return null;
        }
        byte[] hash = new byte[hashLength];
        // readFully throws EOFException if the stream ends inside the hash.
        in.readFully(hash);
        float[] embedding = readVector(in);
        float[] mirrorEmbedding = readVector(in);
        float[] fingerprint = readVector(in);
        float[] histogram = readVector(in);
        if (embedding == null || mirrorEmbedding == null || fingerprint == null || histogram == null) {
            return null;
        }
        return new CacheEntry(name, hash, embedding, mirrorEmbedding, fingerprint, histogram);
    }

    public static void writeCacheEntry(DataOutputStream out, CacheEntry entry) throws IOException {
        // writeUTF throws UTFDataFormatException when the name's encoding exceeds 65535 bytes.
        out.writeUTF(entry.name);
        // Lengths must stay within MAX_LENGTH here as well: a longer hash or vector is written,
        // but reading it back returns null.
        out.writeInt(entry.hash.length);
        out.write(entry.hash);
        writeVector(out, entry.embedding);
        writeVector(out, entry.mirrorEmbedding);
        writeVector(out, entry.fingerprint);
        writeVector(out, entry.histogram);
    }

    private static float[] readVector(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > MAX_LENGTH) {
            return null;
        }
        float[] vector = new float[length];
        for (int index = 0; index < length; index++) {
            // Example: a 3-float vector takes 4 bytes of length plus 12 bytes of values.
            vector[index] = in.readFloat();
        }
        return vector;
    }

    private static void writeVector(DataOutputStream out, float[] vector) throws IOException {
        out.writeInt(vector.length);
        for (float value : vector) {
            out.writeFloat(value);
        }
    }
}

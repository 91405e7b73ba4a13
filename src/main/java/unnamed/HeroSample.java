/*
 * Immutable holder of the four float arrays compared for one reference picture.
 */
package unnamed;

/**
 * One reference picture of a hero as HeroRoleClassifier compares it: the embedding of the picture
 * and of its mirror image, the 32x32 grey fingerprint and the 16x16 chromaticity histogram.
 */
public final class HeroSample {
    public final float[] embedding;
    public final float[] mirrorEmbedding;
    public final float[] fingerprint;
    public final float[] histogram;

    /**
     * The arrays are stored as passed, not copied, so a caller that changes one afterwards changes
     * this sample.
     */
    public HeroSample(float[] embedding, float[] mirrorEmbedding, float[] fingerprint, float[] histogram) {
        this.embedding = embedding;
        this.mirrorEmbedding = mirrorEmbedding;
        this.fingerprint = fingerprint;
        this.histogram = histogram;
    }
}

/*
 * Computes the fingerprint weights once in a static block and provides integer luma helpers.
 * hasForeground counts the bright pixels of a line using luminanceBin.
 */
package unnamed;

/**
 * Pixel helpers of HeroRoleClassifier: the fingerprint weights, the foreground test of the game
 * area scan and the luma bin of the contrast stretch.
 */
public final class BitmapMath {
    /**
     * Weights of the 32x32 grey fingerprint, row by row: a gentle Gaussian around the centre, so
     * the portrait's middle counts more than the frame at its edges (1.0 in the middle, about 0.4
     * in the corners).
     */
    public static final float[] WEIGHTS = new float[1024];

    // A line belongs to the game area when more than 2% of its pixels are brighter than the black
    // bars around a letterboxed capture.
    private static final int BAR_LUMA = 24;
    private static final float FOREGROUND_SHARE = 0.02F;

    static {
        for (int y = 0; y < 32; ++y) {
            for (int x = 0; x < 32; ++x) {
                float dx = x - 15.5F;
                float dy = y - 15.5F;
                // Sigma is 16 pixels. A corner (dx = dy = 15.5) gets exp(-480.5 / 512), about
                // 0.39.
                WEIGHTS[y * 32 + x] = (float) Math.exp(-(dx * dx + dy * dy) / (2.0 * 16.0 * 16.0));
            }
        }
    }

    private BitmapMath() {
    }

    public static boolean hasForeground(int[] line) {
        int bright = 0;
        for (int pixel : line) {
            if (luminanceBin(pixel) > BAR_LUMA) {
                ++bright;
            }
        }
        // Example: a 1000-pixel line needs at least 21 pixels above luma 24. An empty line always
        // returns false.
        return bright > line.length * FOREGROUND_SHARE;
    }

    // Luma with the 299/587/114 weighting, 0 to 255.
    public static int luminanceBin(int pixel) {
        // Alpha is masked off. White gives 255 and black gives 0, and the integer division rounds
        // down.
        return ((pixel >> 16 & 0xff) * 299 + (pixel >> 8 & 0xff) * 587 + (pixel & 0xff) * 114) / 1000;
    }
}

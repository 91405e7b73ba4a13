/*
 * Packed ARGB ints with alpha in the high byte, as android.graphics.Color expects.
 */
package unnamed;

/** Colours of the guided tour: the glow, the hint card and the style cards. */
public final class TourColors {
    public static final int ACCENT = 0xFF2E7DF6;
    public static final int GRADIENT_END = 0xFF7B4DFF;
    public static final int CARD_BACKGROUND = 0xF01C2A36;
    public static final int CARD_STROKE = 0x662E7DF6;
    public static final int cardFill = 0xFF243646;
    public static final int cardStroke = 0xFF3A5066;
    public static final int textSecondary = 0xFFB0BEC5;

    private TourColors() {
    }
}

/*
 * Plain holder of a template's weights and scale; the array is kept by reference, so the caller
 * and this object share the same float[].
 */
package unnamed;

/**
 * A lane-role icon as a luma template (49x49; the big ones 95x94): weights are the mean-centred
 * lumas, scale is one over their norm, so weights . (patch - mean) * scale / |patch - mean| is the
 * correlation.
 */
public class RoleTemplate {
    public final float[] weights;
    public final float scale;

    public RoleTemplate(float[] weights, float scale) {
        this.weights = weights;
        this.scale = scale;
    }
}

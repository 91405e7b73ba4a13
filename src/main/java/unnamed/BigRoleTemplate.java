/*
 * Adds the role name and per-pixel coordinates to a RoleTemplate. The arrays are kept as given,
 * not copied, so later changes to them show through.
 */
package unnamed;

/**
 * A big (95x94) role template: the mean-centred lumas of its opaque pixels, one over their norm,
 * and each pixel's coordinates (xs, ys).
 */
public final class BigRoleTemplate extends RoleTemplate {
    public final String role;
    public final int[] xs;
    public final int[] ys;

    public BigRoleTemplate(String role, int[] xs, int[] ys, float[] centered, float inverseNorm) {
        super(centered, inverseNorm);
        this.role = role;
        this.xs = xs;
        this.ys = ys;
    }
}

/*
 * Adds the role name to a RoleTemplate, passing the weights and the inverse norm to the base
 * constructor.
 */
package unnamed;

/** The small (49x49) template of one role, as RoleTemplateLoader.loadSmallTemplate builds it. */
public final class SmallRoleTemplate extends RoleTemplate {
    public final String role;

    public SmallRoleTemplate(String role, float[] centered, float inverseNorm) {
        super(centered, inverseNorm);
        this.role = role;
    }
}

package unnamed;

/** A big (95x94) role template; RoleTemplateLoader keeps none of its data and nothing reads it. */
public final class BigRoleTemplate {
}

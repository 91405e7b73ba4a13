package stubs.lib.material;

/**
 * Stand-in: com.google.android.material.textfield.EndCompoundLayout (package-private in the
 * material library), the layout unnamed.PasswordToggleDelegate is built for; no members are used.
 */
public class EndIconLayout {
}

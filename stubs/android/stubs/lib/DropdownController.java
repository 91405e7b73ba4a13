package stubs.lib;

/**
 * Stand-in: com.google.android.material.textfield.DropdownMenuEndIconDelegate (package-private in
 * the material library), as far as unnamed.DismissListener uses it: the dismissed flag, the
 * dismiss time and setExpanded.
 */
public class DropdownController {
    public boolean dismissed;
    public long dismissedAtMillis;

    public void setExpanded(boolean expanded) {
    }
}

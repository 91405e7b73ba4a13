package stubs.lib;

/**
 * Stand-in: androidx.appcompat.app.AppCompatDelegateImpl (package-private in the appcompat
 * library), as the back action unnamed.BackCallbackHelper registers: its onBackPressed.
 */
public interface BackAction {
    boolean onBackPressed();
}

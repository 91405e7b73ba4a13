package stubs.lib;

/**
 * Stand-in: androidx.appcompat.view.menu.CascadingMenuPopup (package-private in appcompat), with
 * the one field unnamed.ActionRunnable (kind 0) sets: mShouldCloseImmediately, named ignoreClose.
 */
public class CascadingPopup {
    public boolean ignoreClose;
}

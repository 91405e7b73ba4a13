package stubs.lib;

/**
 * Stand-in: CascadingMenuPopup's MenuItemHoverListener (an anonymous class of appcompat), whose
 * outer popup unnamed.ActionRunnable (kind 0) reads; only that field.
 */
public class MenuHoverListener {
    public CascadingPopup popup;
}

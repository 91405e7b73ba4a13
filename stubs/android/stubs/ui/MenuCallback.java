package stubs.ui;

/**
 * Stand-in: the role of appcompat's MenuPresenter.Callback (a no-op callback) that the R8-merged
 * unnamed.DeviceVendor implements, over the stand-in MenuModel; only the members it implements.
 */
public interface MenuCallback {
    boolean onOpenSubMenu(MenuModel menu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
}

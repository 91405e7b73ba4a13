package stubs.ui;

import android.view.View;

/**
 * Stand-in: the private AlertController.AlertParams of appcompat's AlertDialog.Builder, the two
 * fields unnamed.DeviceVendor.showTileGuide sets (view, cancelable).
 */
public final class AlertParams {
    public View view;
    public boolean cancelable = true;
}

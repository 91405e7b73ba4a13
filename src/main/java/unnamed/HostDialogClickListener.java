/*
 * A dialog button whose only action, for kind 4, asks DeviceVendor to request the tile with a
 * CallbackHandler of kind 3 that holds the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A button of a dialog shown over host; kind 4 is the tile guide's "add tile": the system prompt
 * to add the Quick Settings tile, and the guide closes once the tile is there.
 */
public final class HostDialogClickListener implements View.OnClickListener {
    private final Activity host;
    private final int kind;
    private final Dialog dialog;

    public HostDialogClickListener(Activity host, int kind, Dialog dialog) {
        this.host = host;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any other kind ignores the click.
        if (kind == 4) {
            DeviceVendor.requestAddTile(host, new CallbackHandler(3, dialog));
        }
    }
}

/*
 * Turns the system's integer tile-add result into a boolean and hands it to stall on the UI
 * thread, because the platform delivers the result on the executor given to the request.
 */
package unnamed;

import android.app.Activity;
import android.app.StatusBarManager;

import java.util.function.Consumer;

/**
 * The result of StatusBarManager.requestAddTileService (DeviceVendor.requestAddTile): the tile
 * counts as added when the system added it now or already had it; stall gets that outcome on the
 * activity's UI thread.
 */
public final class TileAddCallback implements Consumer<Integer> {
    private final Activity activity;
    private final CallbackHandler stall;

    public TileAddCallback(Activity activity, CallbackHandler stall) {
        this.activity = activity;
        this.stall = stall;
    }

    @Override
    public void accept(Integer result) {
        // With no stall there is nothing to notify, so the result is dropped.
        if (stall == null) {
            return;
        }
        // Any other code, such as a denial by the user, counts as not added.
        boolean added = result == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED
                || result == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED;
        activity.runOnUiThread(() -> stall.invoke(Boolean.valueOf(added)));
    }
}

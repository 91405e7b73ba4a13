/*
 * Backs a Quick Settings tile that toggles the overlay service. Running state is read from
 * OverlayService.instanceRef, a shared static Reference, and the tile shows active while that
 * reference still holds an object. A tap on a running overlay stops the service and clears the
 * reference; otherwise, when the device is locked, RefreshTask is handed to unlockAndRun, and when
 * unlocked the tap either sends the user to the overlay permission screen or starts
 * ScreenCaptureActivity, collapsing the shade through startActivityCollapsed.
 */
package com.quaretro.assistant;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;
import android.widget.Toast;

import com.dewise.assistant.R;

import java.lang.ref.Reference;

import android.content.ComponentName;
import unnamed.RefreshTask;

public final class OverlayTileService extends TileService {
    @Override
    public final void onStartListening() {
        super.onStartListening();
        // The tile is refreshed at each listening start because the service can start or stop
        // while the tile is not shown.
        Reference reference = OverlayService.instanceRef;
        this.refreshTile((reference != null ? reference.get() : null) != null);
    }

    @Override
    public final void onClick() {
        super.onClick();
        Reference reference = OverlayService.instanceRef;
        if ((reference != null ? reference.get() : null) != null) {
            this.stopService(new Intent(this, OverlayService.class));
            // Clearing and nulling the shared reference right away makes later checks read the
            // overlay as stopped, since stopService returns before the service has finished
            // shutting down.
            Reference reference1 = OverlayService.instanceRef;
            if (reference1 != null) {
                reference1.clear();
            }
            OverlayService.instanceRef = null;
            // Asks the system to bind the tile for listening again so onStartListening can refresh
            // it.
            TileService.requestListeningState(this, new ComponentName(this, OverlayTileService.class));
            this.refreshTile(false);
            Toast.makeText(this, R.string.overlay_stopped_info, Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.isLocked()) {
            this.unlockAndRun(new RefreshTask(9, this));
            return;
        }
        this.launchOverlayFlow();
    }

    public final void refreshTile(boolean isRunning) {
        Tile tile = this.getQsTile();
        // getQsTile returns null when the tile is not bound, and then there is nothing to update.
        if (tile == null) {
            return;
        }
        tile.setState(isRunning ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.setIcon(Icon.createWithResource(this, R.drawable.ic_qs_overlay));
        tile.setLabel(this.getString(R.string.qs_tile_overlay_label));
        // The subtitle needs API 29 and the state description API 30; older devices get only
        // state, icon, label and content description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tile.setSubtitle(this.getString(isRunning ? R.string.qs_tile_subtitle_active : R.string.qs_tile_subtitle_inactive));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tile.setStateDescription(this.getString(isRunning ? R.string.qs_tile_subtitle_active : R.string.qs_tile_subtitle_inactive));
        }
        tile.setContentDescription(this.getString(R.string.qs_tile_content_description));
        tile.updateTile();
    }

    public final void launchOverlayFlow() {
        // Without overlay permission the settings page for this package opens instead of the
        // capture screen, and the tap ends there.
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, R.string.error_overlay_permission, Toast.LENGTH_LONG).show();
            String uri = "package:" + this.getPackageName();
            Uri uri2 = Uri.parse(uri);
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri2);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivityCollapsed(intent);
            return;
        }
        Intent intent = new Intent(this, ScreenCaptureActivity.class);
        intent.addFlags(402718720);
        this.startActivityCollapsed(intent);
    }

    public final void startActivityCollapsed(Intent intent) {
        try {
            // From API 34 startActivityAndCollapse takes a PendingIntent; earlier versions take
            // the Intent directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 201326592);
                this.startActivityAndCollapse(pi);
            } else {
                this.startActivityAndCollapse(intent);
            }
        }
        catch (Exception exception) {
            // If the collapsing start throws, the activity is started directly with the same flags
            // added; a second failure is only logged, so the tap shows nothing.
            Log.e("OverlayTileService", "Failed to start activity and collapse", exception);
            try {
                intent.addFlags(402718720);
                this.startActivity(intent);
            }
            catch (Exception fallback) {
                Log.e("OverlayTileService", "Failed to start activity directly", fallback);
            }
        }
    }
}

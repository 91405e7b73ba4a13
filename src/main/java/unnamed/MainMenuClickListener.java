/*
 * Handles clicks on the main screen's controls through one class whose action number, fixed at
 * construction, selects the response. Most actions open another activity (legal documents with a
 * DOC_TYPE extra, settings, meta, pet, hero swipe) or call back into MainActivity. Action 2 builds
 * a diagnostics dialog, and action 8 stops the overlay or shows a vendor hint. Any number outside
 * 0 to 11 resets the tour preferences. Actions 1 and 6 behave identically, as do 5 and 11.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.service.quicksettings.TileService;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dewise.assistant.R;
import com.quaretro.assistant.HeroSwipeActivity;
import com.quaretro.assistant.LegalActivity;
import com.quaretro.assistant.MainActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.OverlayService;
import com.quaretro.assistant.OverlayTileService;
import com.quaretro.assistant.PetActivity;
import com.quaretro.assistant.SettingsActivity;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AlertDialog;

public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Values 0 to 11 pick a case in onClick; any other value runs the tour reset in the default
     * branch.
     */
    public final int action;

    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override 
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DeviceVendor.showTileGuide(this.activity);
                return;
            case 1:
                Intent intent = new Intent(this.activity, (Class<?>) LegalActivity.class);
                intent.putExtra("DOC_TYPE", "terms");
                this.activity.startActivity(intent);
                return;
            case 2:
                MainActivity mainActivity = this.activity;
                // When sessionActive is true the third dialog item uses diag_verbose_off,
                // otherwise diag_verbose_on.
                final String string = DiagnosticsLog.sessionActive ? mainActivity.getString(R.string.diag_verbose_off) : mainActivity.getString(R.string.diag_verbose_on);
                // Order matters: the dialog reports the tapped position to
                // VendorHintClickListener, so position 0 is the save label, 1 share, 2 the verbose
                // toggle and 3 clear.
                final String[] items = {this.activity.getString(R.string.diag_save), this.activity.getString(R.string.diag_share), string, this.activity.getString(R.string.diag_clear)};
                TextView textView = new TextView(this.activity);
                // Size is shown in whole units of 1024 bytes: a totalLogSize of 5000 gives 4 after
                // integer division.
                textView.setText(this.activity.getString(R.string.diag_dialog_title) + "\n\n" + this.activity.getString(R.string.diag_dialog_message) + "\n\n" + this.activity.getString(R.string.diag_size, Long.valueOf(DiagnosticsLog.totalLogSize() / 1024)) + "\n" + this.activity.getString(R.string.diag_verbose_hint));
                textView.setTextSize(14.0f);
                // setPadding takes raw pixels, so this padding does not scale with screen density.
                textView.setPadding(48, 48, 48, 24);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity);
                alertDialogBuilder.setCustomTitle(textView);
                VendorHintClickListener listener = new VendorHintClickListener(this.activity, 0);
                alertDialogBuilder.setItems(items, listener);
                // A null listener on the negative button just dismisses the dialog.
                alertDialogBuilder.setNegativeButton(R.string.settings_cancel, null);
                alertDialogBuilder.show();
                return;
            case 3:
                Intent intent2 = new Intent(this.activity, (Class<?>) MetaActivity.class);
                // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 131072 is
                // FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is brought forward
                // rather than stacked, and the zero transition below keeps the switch without
                // animation.
                intent2.addFlags(65536);
                intent2.addFlags(131072);
                this.activity.startActivity(intent2);
                this.activity.overridePendingTransition(0, 0);
                return;
            case 4:
                Intent intent3 = new Intent(this.activity, (Class<?>) PetActivity.class);
                intent3.addFlags(65536);
                intent3.addFlags(131072);
                this.activity.startActivity(intent3);
                this.activity.overridePendingTransition(0, 0);
                return;
            case 5:
                this.activity.openAccountScreen();
                return;
            case 6:
                Intent intent4 = new Intent(this.activity, (Class<?>) LegalActivity.class);
                intent4.putExtra("DOC_TYPE", "terms");
                this.activity.startActivity(intent4);
                return;
            case 7:
                Intent intent5 = new Intent(this.activity, (Class<?>) LegalActivity.class);
                intent5.putExtra("DOC_TYPE", "privacy");
                this.activity.startActivity(intent5);
                return;
            case 8:
                // This branch only stops a running overlay; when the overlay is not running,
                // showVendorHint is called instead.
                if (OverlayService.isRunning()) {
                    this.activity.stopService(new Intent(this.activity, (Class<?>) OverlayService.class));
                    WeakReference<OverlayService> weakReference = OverlayService.instanceRef;
                    if (weakReference != null) {
                        weakReference.clear();
                    }
                    // Drops the static handle to the service as soon as stopService returns.
                    OverlayService.instanceRef = null;
                    // Asks the system to start listening on the quick settings tile so it can
                    // refresh its state after the stop.
                    TileService.requestListeningState(this.activity, new ComponentName(this.activity, OverlayTileService.class));
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.activity, R.string.overlay_stopped_info, 0).show();
                    this.activity.updateStartButton();
                    // The tile guide is shown only while qs_tile_onboarding_seen is still false,
                    // and is skipped if the activity is finishing or destroyed.
                    if (!this.activity.getSharedPreferences("app_settings", 0).getBoolean("qs_tile_onboarding_seen", false) && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        DeviceVendor.showTileGuide(this.activity);
                    }
                } else {
                    this.activity.showVendorHint();
                }
                return;
            case 9:
                Intent intent6 = new Intent(this.activity, (Class<?>) SettingsActivity.class);
                intent6.addFlags(65536);
                intent6.addFlags(131072);
                this.activity.startActivity(intent6);
                this.activity.overridePendingTransition(0, 0);
                return;
            case 10:
                this.activity.startActivity(new Intent(this.activity, (Class<?>) HeroSwipeActivity.class));
                return;
            case 11:
                this.activity.openAccountScreen();
                return;
            default:
                // Marks the tour not done and returns it to step 0; apply updates the in-memory
                // preferences at once and writes to disk in the background, so updateLaunchImage
                // already sees the new values.
                this.activity.getSharedPreferences("app_settings", 0).edit().putBoolean("dew_tour_done", false).putInt("dew_tour_step", 0).apply();
                this.activity.updateLaunchImage();
                return;
        }
    }
}

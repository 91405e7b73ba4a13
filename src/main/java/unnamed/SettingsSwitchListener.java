/*
 * Saves the switch state on every change, whether it comes from a direct tap or from the row click
 * that toggles it.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

import com.quaretro.assistant.SettingsActivity;

/** The auto-analysis switch (kind 1): stores "auto_analysis_enabled". */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsSwitchListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // apply writes to disk asynchronously, while readers of app_settings in this process see
        // the new value at once.
        this.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("auto_analysis_enabled", checked).apply();
    }
}

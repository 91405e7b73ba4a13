/*
 * Maps a tapped dialog row to an action by kind. which indexes values, so values must line up with
 * the dialog's items. Kind 0 opens the value as a URI and leaves the dialog open. Every other kind
 * dismisses the dialog first and writes the value into app_settings.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.dewise.assistant.R;
import com.quaretro.assistant.SettingsActivity;

/**
 * Item taps of the settings dialogs: kind 0 opens the tapped community link, kind 1 stores the
 * tapped draft strategy, and the language dialog (the two-argument form) stores the tapped
 * language and applies it through AppCompat's per-app locales, which recreates the screens.
 */
public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    /**
     * Only 0 and 1 are tested, so any other kind takes the language path; this constant only
     * labels that path.
     */
    public static final int KIND_LANGUAGE = 2;

    public final SettingsActivity activity;
    public final String[] values;
    public final int kind;

    public DialogItemClickListener(String[] languageCodes, SettingsActivity activity) {
        this(activity, languageCodes, KIND_LANGUAGE);
    }

    public DialogItemClickListener(SettingsActivity activity, String[] values, int kind) {
        this.activity = activity;
        this.values = values;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String value = this.values[which];
        if (this.kind == 0) {
            try {
                // With no app able to view the URI, startActivity throws
                // ActivityNotFoundException, and the listener shows a toast instead of crashing.
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            } catch (ActivityNotFoundException e) {
                this.activity.showToast(this.activity.getString(R.string.settings_community_no_browser));
            }
            return;
        }
        dialog.dismiss();
        if (this.kind == 1) {
            this.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("draft_strategy", value).apply();
            this.activity.refreshDraftStrategy();
            return;
        }
        // The code is stored before the locale is applied, so the choice is already saved when the
        // change recreates the screens.
        this.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("app_language", value).apply();
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(value));
    }
}

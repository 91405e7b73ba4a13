/*
 * Reads whatever tvVersionValue currently shows and puts it on the system clipboard as plain text,
 * labelled with the version label string, then confirms with a toast through
 * SettingsActivity.showToast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dewise.assistant.R;
import com.quaretro.assistant.SettingsActivity;

/** Long-pressing the version row copies the version shown there, for bug reports. */
public final class VersionLongClickListener implements View.OnLongClickListener {
    public final SettingsActivity activity;

    public VersionLongClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The copied value is the text the row displays, so it always matches what the user sees.
        CharSequence version = ((TextView) this.activity.findViewById(R.id.tvVersionValue)).getText();
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(this.activity.getString(R.string.settings_version_label), version));
        this.activity.showToast(this.activity.getString(R.string.settings_version_copied));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

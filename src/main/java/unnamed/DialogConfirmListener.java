/*
 * Runs the confirmed action of a settings dialog, chosen by kind. Kind 0 hands sign-out to
 * signOut. Every other kind clears the cache: it deletes the database rows, the icon folder, the
 * validator preferences and the sync stamps in turn, then refreshes the screen's sync status and
 * shows a toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dewise.assistant.R;
import com.quaretro.assistant.SettingsActivity;
import com.quaretro.assistant.data.local.AppDatabase;

import java.io.File;

/**
 * Confirmations of the settings screen: kind 0 signs out, kind 1 clears the cache: the synced
 * heroes and relations, the hero icons with their validators and the sync stamps. The user's own
 * settings ({@link SettingsActivity#PREF_KEYS}) and the account stay.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /** The stamps the sync writes into "app_settings". */
    static final String[] SYNC_STAMPS = {"last_sync_time", "last_sync_attempt", "last_matchups_sync", "meta_server_cached_at"};

    public final SettingsActivity activity;
    public final int kind;

    public DialogConfirmListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 is tested, so any other kind takes the cache-clearing path.
        if (this.kind == 0) {
            AccountRequestCoroutineKt.signOut(this.activity);
            return;
        }
        AppDatabase database = AppDatabase.Companion.getInstance(this.activity);
        database.heroDao().deleteAllHeroes();
        database.relationDao().deleteAllRelations();
        deleteTree(new File(this.activity.getCacheDir(), "hero_icons"));
        this.activity.getSharedPreferences("hero_icon_validators", Context.MODE_PRIVATE).edit().clear().apply();
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit();
        for (String key : SYNC_STAMPS) {
            editor.remove(key);
        }
        editor.apply();
        // Runs after the stamps are removed, because apply updates the in-memory preferences at
        // once and the refreshed status then reads the cleared state.
        this.activity.refreshSyncStatus();
        this.activity.showToast(this.activity.getString(R.string.settings_cache_cleared));
    }

    /**
     * Depth-first: children go before their folder, since a folder deletes only when it is empty.
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}

/*
 * Handles clicks on the settings screen, branching on an integer action id fixed at construction,
 * so one listener class serves every row. Each branch works on the shared SettingsActivity. It may
 * open a choice or confirm dialog whose DialogItemClickListener or DialogConfirmListener carries
 * the answer back, start another screen, or launch a coroutine in the scope Checks.lifecycleScope
 * returns for the activity. The activity's flags syncing, restoring and updateChecking make taps
 * that arrive while that work is already marked as running return early. Most branches give haptic
 * feedback before acting.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dewise.assistant.R;
import com.quaretro.assistant.HeroSwipeActivity;
import com.quaretro.assistant.LegalActivity;
import com.quaretro.assistant.MetaActivity;
import com.quaretro.assistant.PetActivity;
import com.quaretro.assistant.ProfileActivity;
import com.quaretro.assistant.SettingsActivity;

import java.util.Set;

import androidx.appcompat.app.AlertDialog;
import com.quaretro.assistant.AuthActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.collections.ArraysKt;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick: ids 0 to 17 have their own case, and any other value
     * falls to the default screen switch.
     */
    public final int actionId;
    /**
     * Activity that every branch reads state from and acts on, held for the listener's lifetime.
     */
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.actionId = i;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.actionId) {
            // Id 0 closes the settings screen and gives no haptic feedback.
            case 0: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                settingsActivity.finish();
                return;
            }
            case 1: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                // Fails fast with a NullPointerException on a null view before the haptic call;
                // the same check opens most branches below.
                view.getClass();
                view.performHapticFeedback(3);
                // codes and labels are parallel arrays, so the row index the dialog reports is
                // also the index into codes.
                String[] codes = {"ru", "en", "fil"};
                String[] labels = {settingsActivity.getString(R.string.settings_language_ru), settingsActivity.getString(R.string.settings_language_en), settingsActivity.getString(R.string.settings_language_fil)};
                String language = settingsActivity.getLanguage();
                // "tl" is listed under the "fil" entry
                int selected = ArraysKt.indexOf(codes, !language.equals("tl") ? language : "fil");
                // An unlisted language falls back to the first row: for example, "de" gives
                // indexOf -1, so row 0, "ru", is shown checked.
                if (selected < 0) {
                    selected = 0;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setTitle(R.string.settings_language_dialog_title);
                // The listener receives codes rather than labels, so it can turn the tapped row
                // back into a language code.
                DialogItemClickListener dialogItemClickListener = new DialogItemClickListener(codes, settingsActivity);
                alertDialogBuilder.setSingleChoiceItems(labels, selected, dialogItemClickListener);
                // A null listener on the negative button only dismisses the dialog and changes
                // nothing.
                alertDialogBuilder.setNegativeButton(R.string.settings_cancel, null);
                alertDialogBuilder.show();
                return;
            }
            case 2: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                String supportEmail = settingsActivity.getString(R.string.support_email);
                // TelemetryReporter modes 0 and 1 each build a report, and a newline joins them
                // into the diagnostics block appended to the body.
                String reportText = new TelemetryReporter(settingsActivity, 0).buildReport() + "\n" + new TelemetryReporter(settingsActivity, 1).buildReport();
                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                // The device name avoids repeating the maker. If the model already starts with the
                // manufacturer, ignoring case, the model is used alone: maker "Brand" with model
                // "brand Z9" gives "brand Z9", while model "Z9" gives "Brand Z9".
                String body = settingsActivity.getString(R.string.settings_feedback_body, StringFunctionsKt.startsWith(model, manufacturer, true) ? model : manufacturer + " " + model, Build.VERSION.RELEASE) + settingsActivity.getString(R.string.settings_feedback_diagnostics, reportText);
                // SENDTO with a mailto URI addresses the support mailbox, and the subject and body
                // travel as standard extras.
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:".concat(supportEmail)));
                intent.putExtra("android.intent.extra.SUBJECT", settingsActivity.getString(R.string.settings_feedback_subject, "1.0.3"));
                intent.putExtra("android.intent.extra.TEXT", body);
                try {
                    settingsActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    settingsActivity.showToast(settingsActivity.getString(R.string.settings_feedback_no_client, supportEmail));
                    return;
                }
            }
            case 3: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                // names and urls are parallel arrays; setItems below shows a plain list with no
                // checked row, and the tapped index selects the URL.
                String[] names = {settingsActivity.getString(R.string.settings_community_discord), settingsActivity.getString(R.string.settings_community_telegram)};
                String[] urls = {settingsActivity.getString(R.string.community_discord_url), settingsActivity.getString(R.string.community_telegram_url)};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setTitle(R.string.settings_community_dialog_title);
                // DialogItemClickListener mode 0 is used for this URL list; mode 1 serves the
                // strategy list further down.
                DialogItemClickListener dialogItemClickListener = new DialogItemClickListener(settingsActivity, urls, 0);
                alertDialogBuilder.setItems(names, dialogItemClickListener);
                alertDialogBuilder.setNegativeButton(R.string.settings_cancel, null);
                alertDialogBuilder.show();
                return;
            }
            case 4: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                // The tile guide is shown by DeviceVendor, which gets the activity to show it
                // from.
                DeviceVendor.showTileGuide(settingsActivity);
                return;
            }
            case 5: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                // LegalActivity chooses its document from the DOC_TYPE extra; this row sends
                // "privacy" and the next row sends "terms".
                settingsActivity.startActivity(new Intent(settingsActivity, (Class<?>) LegalActivity.class).putExtra("DOC_TYPE", "privacy"));
                return;
            }
            case 6: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                settingsActivity.startActivity(new Intent(settingsActivity, (Class<?>) LegalActivity.class).putExtra("DOC_TYPE", "terms"));
                return;
            }
            case 7: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                String[] strategies = {"early", "balance", "late"};
                // Each label puts the strategy title and its description on two lines, in the same
                // order as strategies.
                String[] strategyLabels = {settingsActivity.getString(R.string.settings_strategy_early) + "\n" + settingsActivity.getString(R.string.settings_strategy_early_desc), settingsActivity.getString(R.string.settings_strategy_balance) + "\n" + settingsActivity.getString(R.string.settings_strategy_balance_desc), settingsActivity.getString(R.string.settings_strategy_late) + "\n" + settingsActivity.getString(R.string.settings_strategy_late_desc)};
                // The saved strategy is read from "draft_strategy" in the "app_settings"
                // preferences with "balance" as default; the null check below falls back to
                // "balance" too.
                String strategy = settingsActivity.getSharedPreferences("app_settings", 0).getString("draft_strategy", "balance");
                if (strategy == null) {
                    strategy = "balance";
                }
                // "dominance" is listed under the "early" entry
                int selected = ArraysKt.indexOf(strategies, Assertions.areEqual(strategy, "dominance") ? "early" : strategy);
                // A stored value that is not listed preselects the first row, "early".
                if (selected < 0) {
                    selected = 0;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setTitle(R.string.settings_strategy_dialog_title);
                DialogItemClickListener dialogItemClickListener = new DialogItemClickListener(settingsActivity, strategies, 1);
                // The single-choice list shows the current strategy as checked, and a tap is
                // passed to the listener as an index into strategies.
                alertDialogBuilder.setSingleChoiceItems(strategyLabels, selected, dialogItemClickListener);
                alertDialogBuilder.setNegativeButton(R.string.settings_cancel, null);
                alertDialogBuilder.show();
                return;
            }
            case 8: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                settingsActivity.startActivity(new Intent(settingsActivity, (Class<?>) HeroSwipeActivity.class));
                return;
            }
            case 9: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                // Logout happens only from the positive button, through DialogConfirmListener mode
                // 0; the negative button just closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setTitle(R.string.settings_logout_confirm_title);
                alertDialogBuilder.setMessage(R.string.settings_logout_confirm_message);
                alertDialogBuilder.setNegativeButton(R.string.profile_logout_confirm_cancel, null);
                alertDialogBuilder.setPositiveButton(R.string.profile_logout_confirm_yes, new DialogConfirmListener(settingsActivity, 0));
                alertDialogBuilder.show();
                return;
            }
            case 10: {
                // Checked before the haptic feedback, so taps while a sync is marked as running
                // are ignored without any response.
                if (settingsActivity.syncing) {
                    return;
                }
                view.getClass();
                view.performHapticFeedback(3);
                // The flag is set before the job is launched, so a second tap that arrives before
                // the coroutine starts is already rejected.
                settingsActivity.setSyncing(true);
                TextView syncSubtitle = settingsActivity.tvSyncSubtitle;
                // tvSyncSubtitle is not set by this listener; if the activity has not assigned it
                // yet, throwUninitialized throws instead of carrying on.
                if (syncSubtitle == null) {
                    Assertions.throwUninitialized("tvSyncSubtitle");
                    throw null;
                }
                syncSubtitle.setText(R.string.settings_sync_running);
                TextView syncSubtitle2 = settingsActivity.tvSyncSubtitle;
                if (syncSubtitle2 == null) {
                    Assertions.throwUninitialized("tvSyncSubtitle");
                    throw null;
                }
                // The subtitle text and color change before the work starts, so the running state
                // shows at once.
                syncSubtitle2.setTextColor(-7824982);
                // SettingsSyncJob with mode 1 is started in the activity's lifecycle scope with an
                // empty context and the default start mode.
                BuildersKt.launch(Checks.lifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsSyncJob(settingsActivity, null, 1));
                return;
            }
            case 11: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder.setTitle(R.string.settings_cache_confirm_title);
                alertDialogBuilder.setMessage(R.string.settings_cache_confirm_message);
                alertDialogBuilder.setNegativeButton(R.string.settings_cancel, null);
                // The cache is cleared only from the positive button, through
                // DialogConfirmListener mode 1.
                alertDialogBuilder.setPositiveButton(R.string.settings_cache_confirm_yes, new DialogConfirmListener(settingsActivity, 1));
                alertDialogBuilder.show();
                return;
            }
            case 12: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                // Unlike the sync row, haptic feedback fires here even while a restore is already
                // running.
                if (settingsActivity.restoring) {
                    return;
                }
                SecurePrefsStore securePrefsStore = settingsActivity.securePrefs;
                if (securePrefsStore == null) {
                    Assertions.throwUninitialized("securePrefs");
                    throw null;
                }
                // A user who is already pro gets a toast and no restore attempt.
                if (securePrefsStore.isPro()) {
                    settingsActivity.showToast(settingsActivity.getString(R.string.settings_restore_already_pro));
                    return;
                }
                // These views are looked up by id on each click and may be missing from the
                // layout, so each use below is null-guarded.
                View progress = settingsActivity.findViewById(R.id.progressRestorePurchases);
                View icon = settingsActivity.findViewById(R.id.iconRestorePurchases);
                TextView subtitle = (TextView) settingsActivity.findViewById(R.id.tvRestoreSubtitle);
                // restoring is set and the row is made unclickable before launching, so neither a
                // repeated tap nor the guard above can start a second restore.
                settingsActivity.restoring = true;
                View rowRestore = settingsActivity.rowRestore;
                if (rowRestore == null) {
                    Assertions.throwUninitialized("rowRestore");
                    throw null;
                }
                rowRestore.setClickable(false);
                if (progress != null) {
                    progress.setVisibility(0);
                }
                if (icon != null) {
                    icon.setVisibility(8);
                }
                if (subtitle != null) {
                    subtitle.setText(R.string.restore_in_progress);
                }
                // The same three views, any of which may be null, are passed with the activity
                // into SettingsRestoreCoroutine.
                CoroutineBuilders.launch(Checks.lifecycleScope(settingsActivity), null, new SettingsRestoreCoroutine(settingsActivity, progress, icon, subtitle, null), 3);
                return;
            }
            case 13: {
                // Ids 13 and 14 both run checkForUpdates, guarded by updateChecking before any
                // haptic feedback, so repeated taps are dropped.
                if (settingsActivity.updateChecking) {
                    return;
                }
                view.getClass();
                view.performHapticFeedback(3);
                settingsActivity.checkForUpdates();
                return;
            }
            case 14: {
                if (settingsActivity.updateChecking) {
                    return;
                }
                view.getClass();
                view.performHapticFeedback(3);
                AppUpdater appUpdater = AppUpdater.INSTANCE;
                settingsActivity.checkForUpdates();
                return;
            }
            case 15: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                view.getClass();
                view.performHapticFeedback(3);
                AppUpdater appUpdater = AppUpdater.INSTANCE;
                // Unlike ids 13 and 14, this path has no busy check; it hands the activity's
                // launcher to AppUpdater.checkForAppUpdate.
                AppUpdater.checkForAppUpdate(settingsActivity, settingsActivity.launcher);
                return;
            }
            case 16: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                // Ids 16 and 17 act like tab switches. They start the target with two extra intent
                // flags, remove the transition animation, and then finish settings so it does not
                // stay beneath the new screen.
                Intent intent = new Intent(settingsActivity, (Class<?>) MetaActivity.class);
                intent.addFlags(65536);
                intent.addFlags(131072);
                settingsActivity.startActivity(intent);
                settingsActivity.overridePendingTransition(0, 0);
                settingsActivity.finish();
                return;
            }
            case 17: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                Intent intent = new Intent(settingsActivity, (Class<?>) PetActivity.class);
                intent.addFlags(65536);
                intent.addFlags(131072);
                settingsActivity.startActivity(intent);
                settingsActivity.overridePendingTransition(0, 0);
                settingsActivity.finish();
                return;
            }
            default: {
                Set prefKeys = SettingsActivity.PREF_KEYS;
                // Fallback for every other id: the profile screen, or sign-in without a token, switched the same way.
                Intent intent = new Intent(settingsActivity, settingsActivity.securePrefs.getAuthToken() != null ? ProfileActivity.class : AuthActivity.class);
                intent.addFlags(65536);
                intent.addFlags(131072);
                settingsActivity.startActivity(intent);
                settingsActivity.overridePendingTransition(0, 0);
                settingsActivity.finish();
                return;
            }
        }
    }
}

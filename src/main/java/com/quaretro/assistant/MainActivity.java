/*
 * MainActivity is the signed-in dashboard: it routes users without a token or guest mode to
 * sign-in, wires the menu tiles, asks once for agreement acceptance, and starts background sync
 * and update checks. Starting the assistant runs a fixed chain: an optional device-maker hint,
 * then the notification permission on newer Android, then the overlay permission, then
 * ScreenCaptureActivity. Each step either stops to wait for a dialog or system screen, or calls
 * the next one. onActivityResult and onRequestPermissionsResult resume the chain using the request
 * codes 1234 and 1236, and 1235 re-enters diagnostics. onResume re-reads app_settings, the
 * encrypted secure_prefs and OverlayService's running state on every return, so the labels, trial
 * text and launch image follow changes made on other screens.
 */
package com.quaretro.assistant;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dewise.assistant.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quaretro.assistant.data.api.RetrofitClient;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.KeyGenerator;

import androidx.security.crypto.EncryptedSharedPreferences;
import unnamed.VendorHintDismissListener;
import kotlin.jvm.internal.Ref;
import unnamed.AgreementsDismissListener;
import unnamed.AcceptClickListener;
import unnamed.DeviceVendor;
import unnamed.VendorHintClickListener;
import unnamed.DiagnosticsCoroutine;
import unnamed.AppUpdater;
import kotlinx.coroutines.Dispatchers;
import unnamed.ArgumentChecks;
import unnamed.EmojiCache;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.LaunchPose;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import unnamed.ErrorFormat;
import unnamed.SecurePrefsStore;
import androidx.activity.result.IntentSenderRequest;
import unnamed.LaunchAnimCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.TourOverlay;
import androidx.security.crypto.MasterKeys;
import androidx.appcompat.app.AlertDialog;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.BaseActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import androidx.core.content.ContextCompat;
import unnamed.MainMenuClickListener;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.TourOverlayTask;
import unnamed.CoroutineTask;
import unnamed.UpdateInfo;

public final class MainActivity extends BaseActivity {

    public static final int STABILITY = 0;
    public static final int REQUEST_CODE = 0;

    public TourOverlay overlayHandle;
    /**
     * Registered at field initialisation, as the Activity Result API requires before the activity
     * is started; AppUpdater.checkForAppUpdate receives it from onCreate to launch its intent
     * sender.
     */
    public final ActivityResultLauncher<IntentSenderRequest> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ArgumentChecks(28));
    public ImageView launchImage;
    /**
     * Pose currently shown in launchImage, or null before the first load; updateLaunchImage
     * compares against it so the image and animation are rebuilt only when the pose changes.
     */
    public LaunchPose launchPose;
    /**
     * Float animation on launchImage; it is cancelled before being replaced and in onDestroy, so
     * at most one runs at a time.
     */
    public ObjectAnimator pulseAnimator;
    /** Set while the chain resumes from the notification prompt's answer (request 1236). */
    private boolean notificationsAnswered;

    /**
     * First step of the start chain: shows a device-maker hint once per install until dismissed,
     * otherwise continues straight to checkPermissionsAndStart.
     */
    public final void showVendorHint() {
        final SharedPreferences prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
        if (!prefs.getBoolean("vendor_hint_dismissed", false)) {
            String deviceMaker = Build.MANUFACTURER;
            String deviceBrand = Build.BRAND;
            // The detected vendor's enum ordinal picks the hint text; a vendor constant added
            // beyond ordinal 5 reaches the default branch and throws.
            int vendorOrdinal = DeviceVendor.detectVendor().ordinal();
            Integer hintRes;
            switch (vendorOrdinal) {
                case 0: hintRes = R.string.vendor_hint_xiaomi; break;
                case 1: hintRes = R.string.vendor_hint_samsung; break;
                case 2: hintRes = R.string.vendor_hint_huawei; break;
                case 3: hintRes = R.string.vendor_hint_oppo; break;
                case 4: hintRes = R.string.vendor_hint_vivo; break;
                // Ordinal 5 has no hint, so hintRes stays null and the method falls through to the
                // permission chain below.
                case 5: hintRes = null; break;
                default: throw new NoWhenBranchMatchedException();
            }
            if (hintRes != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.vendor_hint_title);
                builder.setMessage(hintRes);
                builder.setPositiveButton(R.string.vendor_hint_open_settings, new VendorHintClickListener(this, 1));
                builder.setNegativeButton(R.string.vendor_hint_continue, new VendorHintClickListener(this, 2));
                VendorHintDismissListener dismissListener = new VendorHintDismissListener(prefs, this);
                // The neutral button gets the listener that records the dismissal in app_settings.
                builder.setNeutralButton(R.string.vendor_hint_dont_show, dismissListener);
                builder.show();
                // Returning here leaves the chain waiting on the dialog; only the button listeners
                // can carry it on.
                return;
            }
        }
        checkPermissionsAndStart();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1234 is the overlay settings screen opened by checkPermissionsAndStart; the
        // permission is checked again here because the result code of that screen does not say
        // whether it was granted.
        if (requestCode == 1234 && Settings.canDrawOverlays(this)) {
            startScreenCapture();
        } else if (requestCode == 1234) {
            Toast.makeText(this, R.string.error_overlay_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            SecurePrefsStore securePrefsStore = new SecurePrefsStore(this);
            // The dashboard opens when a stored auth token exists or guest_mode is set; otherwise
            // the else path below sends the user to AuthActivity and finishes this activity.
            if (securePrefsStore.getAuthToken() != null || getSharedPreferences("app_settings", MODE_PRIVATE).getBoolean("guest_mode", false)) {
                // Auth is set up on the shared Retrofit client before any coroutine below can make
                // a request.
                RetrofitClient.INSTANCE.setupAuth(securePrefsStore);
                setContentView(R.layout.activity_main);
                View btnStart = findViewById(R.id.btnStartAssistant);
                // MainMenuClickListener takes a selector number per tile; the same class serves
                // every tile, so each view must keep its own distinct number.
                btnStart.setOnClickListener(new MainMenuClickListener(this, 8));
                btnStart.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
                View btnHeroes = findViewById(R.id.btnOpenHeroPoolsMain);
                // Each optional view is null-checked, so a layout variant without that view simply
                // skips its listener.
                if (btnHeroes != null) {
                    btnHeroes.setOnClickListener(new MainMenuClickListener(this, 10));
                }
                LinearLayout cardProfile = (LinearLayout) findViewById(R.id.cardProfile);
                if (cardProfile != null) {
                    cardProfile.setOnClickListener(new MainMenuClickListener(this, 11));
                }
                LinearLayout tileStart = (LinearLayout) findViewById(R.id.btnQuickStart);
                if (tileStart != null) tileStart.setOnClickListener(new MainMenuClickListener(this, 12));
                LinearLayout tileSettings = (LinearLayout) findViewById(R.id.btnQuickSettingsTile);
                if (tileSettings != null) tileSettings.setOnClickListener(new MainMenuClickListener(this, 0));
                LinearLayout tileTerms = (LinearLayout) findViewById(R.id.btnTerms);
                if (tileTerms != null) tileTerms.setOnClickListener(new MainMenuClickListener(this, 1));
                LinearLayout tileDiag = (LinearLayout) findViewById(R.id.btnDiagnostics);
                if (tileDiag != null) tileDiag.setOnClickListener(new MainMenuClickListener(this, 2));
                LinearLayout navHeroes = (LinearLayout) findViewById(R.id.navHeroes);
                if (navHeroes != null) navHeroes.setOnClickListener(new MainMenuClickListener(this, 3));
                LinearLayout navPet = (LinearLayout) findViewById(R.id.navPet);
                if (navPet != null) navPet.setOnClickListener(new MainMenuClickListener(this, 4));
                LinearLayout navProfile = (LinearLayout) findViewById(R.id.navProfile);
                if (navProfile != null) navProfile.setOnClickListener(new MainMenuClickListener(this, 5));
                LinearLayout navSettings = (LinearLayout) findViewById(R.id.navSettings);
                if (navSettings != null) navSettings.setOnClickListener(new MainMenuClickListener(this, 9));
                // Until agreements are accepted, the dialog replaces the sync step; sync only runs
                // on a later launch after acceptance.
                if (!getSharedPreferences("app_settings", MODE_PRIVATE).getBoolean("agreements_accepted", false)) {
                    View loadXmlResource = getLayoutInflater().inflate(R.layout.dialog_agreements, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(loadXmlResource);
                    // Not cancelable, so back or outside taps cannot close it; only its buttons
                    // can.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    Button btnTerms = (Button) loadXmlResource.findViewById(R.id.btnTerms);
                    Button btnPrivacy = (Button) loadXmlResource.findViewById(R.id.btnPrivacy);
                    Button btnAccept = (Button) loadXmlResource.findViewById(R.id.btnAccept);
                    // One mutable boolean shared by the Accept listener and the dismiss listener,
                    // so the dismiss handler can tell whether the dialog closed through Accept.
                    Ref.BooleanRef flag = new Ref.BooleanRef();
                    dialog.setOnDismissListener(new AgreementsDismissListener(flag, this));
                    btnTerms.setOnClickListener(new MainMenuClickListener(this, 6));
                    btnPrivacy.setOnClickListener(new MainMenuClickListener(this, 7));
                    btnAccept.setOnClickListener(new AcceptClickListener(this, flag, dialog));
                    dialog.show();
                } else {
                    SharedPreferences prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
                    long lastSyncTime = prefs.getLong("last_sync_time", 0L);
                    long lastAttempt = prefs.getLong("last_sync_attempt", 0L);
                    long now = System.currentTimeMillis();
                    // Sync runs when the last success is older than 12 hours (43200000 ms) and the
                    // last attempt is old enough: 15 minutes (900000 ms) if never synced, else 12
                    // hours. Example: never synced and last attempt 10 minutes ago gives 600000,
                    // which is not above 900000, so no sync yet.
                    if (now - lastSyncTime > 43200000L && now - lastAttempt > (lastSyncTime <= 0L ? 900000L : 43200000L)) {
                        Toast.makeText(this, R.string.syncing_data, Toast.LENGTH_SHORT).show();
                        // The work runs on the IO dispatcher in the lifecycle scope, so it is
                        // cancelled when the activity is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DiagnosticsCoroutine(this, null, 0));
                    }
                }
                // Selector 2 of the same coroutine class runs on every dashboard launch,
                // independent of the sync throttle above.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DiagnosticsCoroutine(this, null, 2));
                // API 30 and later use getInstallSourceInfo; older releases fall back to the
                // deprecated getInstallerPackageName.
                String installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName()
                        : getPackageManager().getInstallerPackageName(getPackageName());
                // Only when the installer package matches the store package is the in-app update
                // flow used; any other source, including a null installer, takes the coroutine
                // branch with selector 1.
                if ("com.android.vending".equals(installer)) {
                    AppUpdater.checkForAppUpdate(this, this.activityLauncher);
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiagnosticsCoroutine(this, null, 1));
                }
                // A launch carrying start_overlay enters the start chain right away; onNewIntent
                // handles the same extra when the activity is already running.
                if (getIntent().getBooleanExtra("start_overlay", false)) {
                    showVendorHint();
                }
                return;
            }
            startActivity(new Intent(this, AuthActivity.class));
            finish();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onDestroy() {
        // Dismissing the tour overlay and cancelling the animator keeps neither running against
        // views of a destroyed activity; the fields are cleared afterwards.
        TourOverlay tourOverlay = this.overlayHandle;
        if (tourOverlay != null) {
            tourOverlay.dismiss();
        }
        this.overlayHandle = null;
        ObjectAnimator objectAnimator = this.pulseAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.pulseAnimator = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("start_overlay", false)) {
            showVendorHint();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1236 is the notification prompt from checkPermissionsAndStart; the flag is set
        // only for this synchronous re-entry and reset straight after.
        if (requestCode == 1236) {
            // Granted or not, the chain goes on to the overlay step; asking again would loop.
            notificationsAnswered = true;
            checkPermissionsAndStart();
            notificationsAnswered = false;
        } else if (requestCode == 1235) {
            // An empty results array, as when the request is interrupted, counts as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.diag_needs_storage, Toast.LENGTH_LONG).show();
            } else {
                collectDiagnostics();
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onResume() {
        try {
            super.onResume();
            // Refreshes the start button first, since the overlay service may have been started or
            // stopped while this screen was hidden.
            updateStartButton();
            final TextView greeting = (TextView) findViewById(R.id.tvGreeting);
            if (greeting != null) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                String raw;
                // Prefers the Google account's display name and falls back to the given name; with
                // no signed-in account both stay null.
                if (account == null || (raw = account.getDisplayName()) == null) {
                    raw = account != null ? account.getGivenName() : null;
                }
                String name = raw != null ? StringsKt.trim(raw).toString() : null;
                // A blank name or the literal placeholder "Legendary Player" shows the default
                // greeting instead of a personalised one.
                if (name != null && name.length() != 0 && !name.equals("Legendary Player")) {
                    greeting.setText(getString(R.string.dashboard_greeting, name));
                } else {
                    greeting.setText(R.string.dashboard_greeting_default);
                }
            }
            final TextView trialView = (TextView) findViewById(R.id.tvTrialStatus);
            if (trialView != null) {
                // Validate the master key spec and open the encrypted preferences
                KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
                // The spec is checked for 256-bit AES-GCM with no padding and encrypt plus decrypt
                // purposes; each failing helper is expected to throw, and the return after it only
                // ends the method.
                if (spec.getKeySize() != 256) {
                    ArgumentChecks.failWithSuffix(spec.getKeySize(), " bits", "invalid key size, want 256 bits got ");
                    return;
                }
                if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                    ErrorFormat.throwIllegalArgument(Arrays.toString(spec.getBlockModes()), "invalid block mode, want GCM got ");
                    return;
                }
                if (spec.getPurposes() != 3) {
                    ArgumentChecks.failWithNumber(spec.getPurposes(), "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
                    return;
                }
                if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                    ErrorFormat.throwIllegalArgument(Arrays.toString(spec.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
                    return;
                }
                if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                    ArgumentChecks.fail("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                    return;
                }
                String keystoreAlias = spec.getKeystoreAlias();
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // The master key is generated in the Android keystore only on first use; later
                // calls reuse the existing alias, so the encrypted prefs stay readable.
                if (!keyStore.containsAlias(keystoreAlias)) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    keyGenerator.init(spec);
                    keyGenerator.generateKey();
                }
                String masterKeyAlias = spec.getKeystoreAlias();
                // Key names are encrypted with AES256-SIV and values with AES256-GCM; opening the
                // file needs the master key created just above.
                SharedPreferences prefs = EncryptedSharedPreferences.create("secure_prefs", masterKeyAlias, this,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                long proCache;
                // Pro status is trusted only if cached less than 24 hours ago (86400000 ms); an
                // older or missing timestamp falls through to the trial count.
                if (prefs.getBoolean("is_pro", false) && (proCache = prefs.getLong("is_pro_cached_at", 0L)) > 0L
                        && System.currentTimeMillis() - proCache < 86400000L) {
                    trialView.setVisibility(0);
                    trialView.setText(R.string.dashboard_pro_active);
                } else {
                    int serverLeft = prefs.getInt("server_trials_left", 0);
                    // A count of 999 or more hides the trial line; a missing value reads as 0 and
                    // is shown.
                    if (serverLeft < 999) {
                        // The second format argument is never below 3. Example: 2 left gives
                        // arguments 2 and 3, while 5 left gives 5 and 5.
                        String message = getString(R.string.dashboard_trials_left, new Object[]{Integer.valueOf(serverLeft), Integer.valueOf(Math.max(3, serverLeft))});
                        trialView.setText(message);
                        trialView.setVisibility(0);
                    } else {
                        trialView.setVisibility(8);
                    }
                }
            }
            updateMetaSubtitle();
            TextView profileSub = (TextView) findViewById(R.id.tvProfileSubtitle);
            if (profileSub != null) {
                // Validate the master key spec and open the encrypted preferences
                KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
                // Same key validation and creation as for the trial view, repeated so the profile
                // subtitle can open secure_prefs on its own.
                if (spec.getKeySize() != 256) {
                    ArgumentChecks.failWithSuffix(spec.getKeySize(), " bits", "invalid key size, want 256 bits got ");
                    return;
                }
                if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                    ErrorFormat.throwIllegalArgument(Arrays.toString(spec.getBlockModes()), "invalid block mode, want GCM got ");
                    return;
                }
                if (spec.getPurposes() != 3) {
                    ArgumentChecks.failWithNumber(spec.getPurposes(), "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
                    return;
                }
                if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                    ErrorFormat.throwIllegalArgument(Arrays.toString(spec.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
                    return;
                }
                if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                    ArgumentChecks.fail("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                    return;
                }
                String keystoreAlias = spec.getKeystoreAlias();
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (!keyStore.containsAlias(keystoreAlias)) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    keyGenerator.init(spec);
                    keyGenerator.generateKey();
                }
                String masterKeyAlias = spec.getKeystoreAlias();
                SharedPreferences prefs = EncryptedSharedPreferences.create("secure_prefs", masterKeyAlias, this,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                String email = prefs.getString("profile_email", null);
                // A null or whitespace-only email shows the no-account text.
                if (email == null || StringsKt.isBlank(email)) {
                    profileSub.setText(R.string.profile_no_account);
                } else {
                    profileSub.setText(email);
                }
            }
            // Runs last so the launch image and tour react to agreement or tour flags that other
            // dialogs may have changed.
            updateLaunchImage();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens the profile when secure_prefs holds an auth token, else the sign-in screen, after the
     * same key validation used in onResume.
     */
    @SuppressWarnings("deprecation")
    public final void openAccountScreen() {
        try {
            // Validate the master key spec and open the encrypted preferences
            KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
            if (spec.getKeySize() != 256) {
                ArgumentChecks.failWithSuffix(spec.getKeySize(), " bits", "invalid key size, want 256 bits got ");
                return;
            }
            if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
                ErrorFormat.throwIllegalArgument(Arrays.toString(spec.getBlockModes()), "invalid block mode, want GCM got ");
                return;
            }
            if (spec.getPurposes() != 3) {
                ArgumentChecks.failWithNumber(spec.getPurposes(), "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
                return;
            }
            if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
                ErrorFormat.throwIllegalArgument(Arrays.toString(spec.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
                return;
            }
            if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
                ArgumentChecks.fail("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
                return;
            }
            String keystoreAlias = spec.getKeystoreAlias();
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(keystoreAlias)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                keyGenerator.init(spec);
                keyGenerator.generateKey();
            }
            String masterKeyAlias = spec.getKeystoreAlias();
            SharedPreferences prefs = EncryptedSharedPreferences.create("secure_prefs", masterKeyAlias, this,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            // Only presence matters here; an empty stored token still counts as signed in.
            Intent intent = prefs.getString("auth_token", null) != null ? new Intent(this, ProfileActivity.class) : new Intent(this, AuthActivity.class);
            // The flags bring a running screen to the front without animation;
            // together with overridePendingTransition(0, 0) the switch has no transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            // Called after startActivity so the switch to the target screen has no transition
            // animation.
            overridePendingTransition(0, 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses between three states: tour pending (hide image, show tour), agreements not accepted
     * (hide image), or the launch image posed by the overlay service state.
     */
    public final void updateLaunchImage() {
        boolean tourDone = getSharedPreferences("app_settings", MODE_PRIVATE).getBoolean("dew_tour_done", false);
        boolean agreementsAccepted = getSharedPreferences("app_settings", MODE_PRIVATE).getBoolean("agreements_accepted", false);
        if (agreementsAccepted && !tourDone) {
            ImageView imageView = this.launchImage;
            if (imageView != null) imageView.setVisibility(View.GONE);
            TourOverlay tourOverlay = this.overlayHandle;
            // An overlay already active is left alone, so repeated onResume calls do not stack
            // tours.
            if (tourOverlay != null && tourOverlay.active) return;
            // Posted to the content view so the tour is built on a later pass of the main thread,
            // after the current layout work.
            findViewById(android.R.id.content).post(new TourOverlayTask(this, 0));
            return;
        }
        if (!agreementsAccepted) {
            ImageView imageView2 = this.launchImage;
            if (imageView2 != null) imageView2.setVisibility(View.GONE);
            return;
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.launchContent);
        if (frameLayout == null) return;
        // 180 dp converted to pixels. Example: density 2.0 gives 360, a start margin of -120 and a
        // bottom margin of -90, pushing the image partly off the corner.
        int h = (int) (180.0F * getResources().getDisplayMetrics().density);
        ImageView imageView3 = this.launchImage;
        // The image view is created once and reused; later calls only change its visibility and
        // pose.
        if (imageView3 == null) {
            imageView3 = new ImageView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(h, h);
            lp.gravity = 8388691;
            lp.setMarginStart(-(h / 3));
            lp.bottomMargin = -(h / 4);
            imageView3.setLayoutParams(lp);
            imageView3.setClickable(false);
            imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frameLayout.addView(imageView3);
            this.launchImage = imageView3;
        }
        imageView3.setVisibility(View.VISIBLE);
        boolean isRunning = OverlayService.isRunning();
        LaunchPose targetPose = isRunning ? LaunchPose.STAND : LaunchPose.SLEEP;
        // Skipping an unchanged pose avoids reloading the image and restarting the animation on
        // every resume.
        if (this.launchPose != targetPose) {
            this.launchPose = targetPose;
            EmojiCache.loadPose(imageView3, targetPose, h, new LaunchAnimCallback(imageView3, 1));
            ObjectAnimator objectAnimator = this.pulseAnimator;
            if (objectAnimator != null) objectAnimator.cancel();
            // Running state uses the larger, faster float (6.0f over 2600 ms); idle uses 3.0f over
            // 4200 ms.
            this.pulseAnimator = isRunning ? EmojiCache.floatAnimation(imageView3, 6.0f, 2600L) : EmojiCache.floatAnimation(imageView3, 3.0f, 4200L);
        }
    }

    public final void updateMetaSubtitle() {
        TextView metaSubtitle = (TextView) findViewById(R.id.tvMetaSubtitle);
        if (metaSubtitle == null) return;
        long lastSyncTime = getSharedPreferences("app_settings", MODE_PRIVATE).getLong("last_sync_time", 0L);
        // A missing or zero last_sync_time shows the not-synced text instead of formatting the
        // epoch.
        if (lastSyncTime <= 0) {
            metaSubtitle.setText(R.string.dashboard_meta_not_synced);
        } else {
            String format = DateFormat.getDateFormat(this).format(new Date(lastSyncTime));
            metaSubtitle.setText(getString(R.string.dashboard_meta_updated, format));
        }
    }

    @SuppressWarnings("deprecation")
    public final void checkPermissionsAndStart() {
        // The notification step is skipped below API 33, when already granted, or during re-entry
        // from the prompt's answer; the overlay step follows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || notificationsAnswered || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                // The chain pauses here until the settings screen returns through onActivityResult
                // with request 1234.
                startActivityForResult(intent, 1234);
                return;
            }
            startScreenCapture();
            return;
        }
        // The chain pauses until onRequestPermissionsResult receives request 1236.
        requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1236);
    }

    public final void collectDiagnostics() {
        // The storage permission is asked for only below API 29; a grant re-enters this method
        // through request 1235.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1235);
            return;
        }
        Toast.makeText(this, R.string.diag_collecting, Toast.LENGTH_SHORT).show();
        // Launched in the lifecycle scope without a dispatcher, so selector 3 starts on the
        // scope's default context.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiagnosticsCoroutine(this, null, 3));
    }

    public final void startScreenCapture() {
        Intent intent = new Intent(this, ScreenCaptureActivity.class);
        intent.addFlags(0x18010000).addFlags(0x10000).addFlags(0x20000);
        startActivity(intent);
        // Like openAccountScreen, suppresses the transition right after launching the capture
        // screen.
        overridePendingTransition(0, 0);
    }

    public final void updateStartButton() {
        TextView startBtn = (TextView) findViewById(R.id.tvStartBtn);
        TextView dewiseHint = (TextView) findViewById(R.id.tvDewiseHint);
        boolean isRunning = OverlayService.isRunning();
        // Both branches set the same views, so the UI can flip either way on each resume; the
        // pulse runs only while the service is stopped.
        if (isRunning) {
            if (startBtn != null) startBtn.setText(R.string.dashboard_cta_stop);
            if (startBtn != null) startBtn.setTextColor(Color.parseColor("#FF4C4C"));
            if (dewiseHint != null) dewiseHint.setText(R.string.dashboard_subtitle_stop);
            View analysisStatus = findViewById(R.id.analysisStatus);
            if (analysisStatus != null) analysisStatus.setVisibility(View.VISIBLE);
            View btnStart = findViewById(R.id.btnStartAssistant);
            if (btnStart != null) btnStart.clearAnimation();
            if (dewiseHint != null) dewiseHint.setTextColor(Color.parseColor("#4CAF50"));
        } else {
            if (startBtn != null) startBtn.setText(R.string.dashboard_cta_start);
            if (startBtn != null) startBtn.setTextColor(getColor(R.color.pure_white));
            if (dewiseHint != null) dewiseHint.setText(R.string.dashboard_subtitle_start);
            View analysisStatus = findViewById(R.id.analysisStatus);
            if (analysisStatus != null) analysisStatus.setVisibility(View.GONE);
            View btnStart = findViewById(R.id.btnStartAssistant);
            if (btnStart != null) btnStart.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
            if (dewiseHint != null) dewiseHint.setTextColor(Color.parseColor("#8899AA"));
        }
    }

    /**
     * After the background sync (null when it failed): the meta card shows the new sync date, or
     * still the old one.
     */
    public final void handleSyncResult(Object result) {
        // A late sync result must not touch views of a finishing or destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            updateMetaSubtitle();
        }
    }

    /** The update dialog's "Install": downloads the checked APK and hands it to the installer. */
    public final void installUpdate(UpdateInfo update) {
        // Runs in the lifecycle scope, so the download is cancelled if the activity is destroyed
        // first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(update, this, null, 3));
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged and
        // no ClassCastException occurs; callers write throw sneakyThrow(...) so the compiler sees
        // the path end.
        throw (T) thrown;
    }
}

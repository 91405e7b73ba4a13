/*
 * Shows the Pro upgrade screen. onCreate reads the Pro flag from SecurePrefsStore, binds views and
 * listeners, launches an UpgradeProTask through y51.i0, then draws the banner from isPro. onResume
 * launches the same task again. webBilling chooses between the web-subscription texts and
 * listeners and a non-clickable variant. openSubscriptionPage builds the subscription address from
 * whichever account identifiers are stored, opens it in a Custom Tab, and falls back to any
 * browser.
 */
package com.quaretro.assistant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dewise.assistant.R;

import unnamed.BaseActivity;
import unnamed.SecurePrefsStore;
import unnamed.Subscriber;
import unnamed.UpgradeProClickListener;
import unnamed.UpgradeProTask;
import androidx.browser.customtabs.CustomTabsIntent;
import unnamed.xz0;
import unnamed.y51;
import unnamed.ye1;

/**
 * Экран «Улучшить до Pro».
 */
public final class UpgradeProActivity extends BaseActivity {

  /**
   * Fixed at true, so every webBilling check below takes the web branch.
   */
  public final boolean webBilling = true;
  // ── UI references ──────────────────────────────────────────────────────
  public ImageButton btnBack;
  public TextView tvBannerTitle;
  public TextView tvBannerSubtitle;
  public TextView btnMainCta;
  public TextView tvLegalNote;
  public TextView tvSubscriptionInfo;

  // ── State ──────────────────────────────────────────────────────────────
  public boolean isPro = false;
  public SecurePrefsStore securePrefs;

  // ──────────────────────────────────────────────────────────────────────────
  // Lifecycle
  // ──────────────────────────────────────────────────────────────────────────

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upgrade_pro);

    securePrefs = new SecurePrefsStore(this);
    isPro       = securePrefs.isPro();

    bindViews();
    setupBackGesture();
    // onResume follows onCreate, so on first start this launch and the one in onResume both run.
    y51.i0(ye1.N(this), null, new UpgradeProTask(this, null, 3), 3);
    refreshBanner();
  }

  @Override
  public final void onResume() {
    super.onResume();
    y51.i0(ye1.N(this), null, new UpgradeProTask(this, null, 3), 3);
  }

  // ──────────────────────────────────────────────────────────────────────────
  // View binding
  // ──────────────────────────────────────────────────────────────────────────

  private void bindViews() {
    btnBack = findViewById(R.id.btnBack);
    tvBannerTitle = findViewById(R.id.tvBannerTitle);
    tvBannerSubtitle = findViewById(R.id.tvBannerSubtitle);
    btnMainCta = findViewById(R.id.btnMainCta);
    ProgressBar progressCta = findViewById(R.id.progressCta);
    tvLegalNote = findViewById(R.id.tvLegalNote);
    tvSubscriptionInfo = findViewById(R.id.tvSubscriptionInfo);

    // Правовая подпись: текст ссылки подчёркивается
    String full = getString(R.string.upgrade_legal_note);
    String link = getString(R.string.upgrade_legal_link);
    // indexOf gives -1 when the note does not contain the link text, and the note is then shown
    // plain. Example: link at 10 with length 5 underlines characters 10 to 14, with the end
    // exclusive.
    int start = full.indexOf(link);
    if (start >= 0) {
      SpannableString spannable = new SpannableString(full);
      spannable.setSpan(
          new UnderlineSpan(), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvLegalNote.setText(spannable);
    } else {
      tvLegalNote.setText(full);
    }
    tvLegalNote.setOnClickListener(
            new UpgradeProClickListener(this, 1));

    tvSubscriptionInfo.setText(getString(webBilling
        ? R.string.upgrade_subscription_info
        : R.string.upgrade_subscription_info_play));
    if (webBilling) {
      tvSubscriptionInfo.setOnClickListener(new UpgradeProClickListener(this, 2));
    } else {
      // Without web billing the Play text is shown and the view neither takes clicks nor focus.
      tvSubscriptionInfo.setClickable(false);
      tvSubscriptionInfo.setFocusable(false);
    }

    if (webBilling) {
      btnMainCta.setOnClickListener(
              new UpgradeProClickListener(this, 3));
    } else {
      btnMainCta.setClickable(false);
      btnMainCta.setFocusable(false);
    }

    btnBack.setOnClickListener(
            new UpgradeProClickListener(this, 0));
  }

  private void setupBackGesture() {
    // Registered with this activity as lifecycle owner, so the callback is active only while the
    // activity is started and is removed on destroy.
    getOnBackPressedDispatcher()
        .addCallback(
            this,
            new Subscriber(this));
  }

  // ──────────────────────────────────────────────────────────────────────────
  // Click listeners
  // ──────────────────────────────────────────────────────────────────────────

  public final void openSubscriptionPage() {
    Uri.Builder ub = Uri.parse("https://subscription.example/subscription").buildUpon();
    // Read directly from the store's underlying prefs rather than through a getter.
    String uid = securePrefs.prefs.getString("account_user_id", null);
    // Each parameter is added only when its value is non-null and xz0.z0 returns false for it, so
    // absent identifiers are left out rather than sent empty.
    if (uid != null && !xz0.z0(uid)) {
      ub.appendQueryParameter("user_id", uid);
    }
    String tk = securePrefs.getAuthToken();
    if (tk != null && !xz0.z0(tk)) {
      ub.appendQueryParameter("token", tk);
    }
    String did = securePrefs.getOrCreateDeviceUuid();
    if (!xz0.z0(did)) {
      ub.appendQueryParameter("device_uuid", did);
    }
    String em = securePrefs.prefs.getString("profile_email", null);
    if (em != null && !xz0.z0(em)) {
      ub.appendQueryParameter("email", em);
    }
    Uri uri = ub.build();
    // First tries a Custom Tab with the page title shown. Any exception falls back to a plain
    // ACTION_VIEW Intent, and if nothing handles that either, a no-browser toast appears.
    try {
      CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
      customTabsIntent.setShowTitle(true);
      CustomTabsIntent holder = customTabsIntent.build();
      Intent tabIntent = holder.intent;
      tabIntent.setData(uri);
      startActivity(tabIntent, holder.startAnimationBundle);
    } catch (Exception e) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
      } catch (ActivityNotFoundException ignored) {
        String msg = getString(R.string.settings_community_no_browser);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
      }
    }
  }

  // ──────────────────────────────────────────────────────────────────────────
  // Banner state
  // ──────────────────────────────────────────────────────────────────────────

  public final void refreshBanner() {
    // isPro is only read here, so the banner changes only when this method runs again. Pro gets a
    // gold title and the manage text; otherwise the title is white with the site-hint text.
    if (isPro) {
      tvBannerTitle.setText(getString(R.string.upgrade_banner_title_pro));
      tvBannerTitle.setTextColor(0xFFFFD700);
      tvBannerSubtitle.setText(getString(R.string.upgrade_banner_subtitle_pro));
      btnMainCta.setText(
          getString(webBilling ? R.string.upgrade_cta_manage : R.string.upgrade_cta_pro_site));
    } else {
      tvBannerTitle.setText(getString(R.string.upgrade_banner_title));
      tvBannerTitle.setTextColor(0xFFFFFFFF);
      tvBannerSubtitle.setText(getString(R.string.upgrade_banner_subtitle));
      btnMainCta.setText(getString(R.string.upgrade_cta_site_hint));
    }
  }
}

/*
 * Shows the signed-in account and subscription state from values kept in a SecurePrefsStore, which
 * sessionLazy creates on first use. onCreate binds the views and click listeners once; each
 * onResume marks the profile tab active, fills the views from the stored values through
 * bindProfile, and then launches CoroutineTask in the lifecycle scope. Because bindProfile runs
 * first, the stored values are on screen before that coroutine starts. providerLabel turns the
 * stored provider code into the text shown in two places.
 */
package com.quaretro.assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dewise.assistant.R;

import java.util.Locale;

import unnamed.Assertions;
import unnamed.BaseActivity;
import unnamed.Checks;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.CoroutineTask;
import kotlin.Lazy;
import unnamed.NavTargetListener;
import unnamed.ProfileClickListener;
import unnamed.SecurePrefsStore;
import unnamed.SessionStoreInitializer;
import kotlin.LazyKt;
import unnamed.StringUtils;

public final class ProfileActivity extends BaseActivity {
    /**
     * Built by SessionStoreInitializer on the first getProfileStore call and then reused for the
     * life of the activity.
     */
    public final Lazy sessionLazy = LazyKt.lazy(new SessionStoreInitializer(5, this));
    public TextView avatarView;
    public TextView nameView;
    public TextView providerBadge;
    public TextView proBadge;
    public TextView emailView;
    public TextView providerView;
    public TextView devicesView;
    public TextView subscriptionView;
    public View proPromoGroup;
    public TextView proActiveView;
    public TextView logoutButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);
        // getClass() on each lookup acts as a null check, so a missing id fails here rather than
        // on first use.
        View view = this.findViewById(R.id.tvProfileAvatar);
        view.getClass();
        avatarView = (TextView) view;
        view = this.findViewById(R.id.tvProfileName);
        view.getClass();
        nameView = (TextView) view;
        view = this.findViewById(R.id.tvProviderBadge);
        view.getClass();
        providerBadge = (TextView) view;
        view = this.findViewById(R.id.tvProBadge);
        view.getClass();
        proBadge = (TextView) view;
        view = this.findViewById(R.id.tvAccountEmail);
        view.getClass();
        emailView = (TextView) view;
        view = this.findViewById(R.id.tvAccountProvider);
        view.getClass();
        providerView = (TextView) view;
        view = this.findViewById(R.id.tvAccountDevices);
        view.getClass();
        devicesView = (TextView) view;
        view = this.findViewById(R.id.tvAccountSubscription);
        view.getClass();
        subscriptionView = (TextView) view;
        view = this.findViewById(R.id.groupProPromo);
        view.getClass();
        proPromoGroup = view;
        view = this.findViewById(R.id.tvProActive);
        view.getClass();
        proActiveView = (TextView) view;
        view = this.findViewById(R.id.btnLogout);
        view.getClass();
        logoutButton = (TextView) view;
        // btnUnlockPremium is not kept in a field and is looked up without a null check, so the
        // layout must contain it; the nav views are optional.
        this.findViewById(R.id.btnUnlockPremium).setOnClickListener(new ProfileClickListener(this, 0));
        TextView that = this.logoutButton;
        if (that == null) {
            Assertions.throwUninitialized("btnLogout");
            throw null;
        } else {
            that.setOnClickListener(new ProfileClickListener(this, 1));
            if ((view = this.findViewById(R.id.navHeroes)) != null) {
                view.setOnClickListener(new ProfileClickListener(this, 2));
            }
            if ((view = this.findViewById(R.id.navPet)) != null) {
                view.setOnClickListener(new ProfileClickListener(this, 3));
            }
            if ((view = this.findViewById(R.id.navProfile)) != null) {
                view.setOnClickListener(new NavTargetListener(2));
            }
            view = this.findViewById(R.id.navSettings);
            if (view != null) {
                view.setOnClickListener(new ProfileClickListener(this, 4));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setActiveNav(R.id.navProfile);
        this.bindProfile();
        // CoroutineTask is launched anew on every resume, after bindProfile has already filled the
        // views.
        BuildersKt.launch(Checks.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(this, null, 8));
    }

    public final void bindProfile() {
        // Every value is read from the prefs on each call; a missing devices entry reads as -1,
        // which the devices row treats as not available.
        String email = this.getProfileStore().prefs.getString("profile_email", null);
        String provider = this.getProfileStore().prefs.getString("profile_provider", null);
        int devices = this.getProfileStore().prefs.getInt("profile_devices", -1);
        String subExpires = this.getProfileStore().prefs.getString("profile_sub_expires", null);
        boolean isPro = this.getProfileStore().isPro();
        String notAvailable = this.getString(R.string.profile_value_empty);
        // A blank email is treated as no account: the name shows the no-account text, the avatar
        // is empty and the email row shows the not-available text.
        if (email == null || StringUtils.isBlank(email)) {
            email = null;
        }
        TextView textView1 = this.nameView;
        if (textView1 == null) {
            Assertions.throwUninitialized("tvProfileName");
            throw null;
        }
        String string = email == null ? this.getString(R.string.profile_no_account) : email;
        textView1.setText(string);
        TextView textView2 = this.avatarView;
        if (textView2 == null) {
            Assertions.throwUninitialized("tvProfileAvatar");
            throw null;
        }
        String initial;
        if (email == null) {
            initial = null;
        } else {
            Character character;
            if (email.length() == 0) {
                character = null;
            } else {
                character = Character.valueOf(email.charAt(0));
            }
            if (character == null) {
                initial = null;
            } else {
                char c2 = character.charValue();
                // The avatar is the first character of the email, uppercased in the default
                // locale; an email starting with 'q' shows Q.
                Locale locale = Locale.getDefault();
                String upperCase = String.valueOf(c2).toUpperCase(locale);
                upperCase.getClass();
                initial = upperCase;
            }
        }
        textView2.setText(initial == null ? "" : initial);
        textView2 = this.emailView;
        if (textView2 == null) {
            Assertions.throwUninitialized("tvAccountEmail");
            throw null;
        }
        textView2.setText(email == null ? notAvailable : email);
        textView2 = this.providerBadge;
        if (textView2 == null) {
            Assertions.throwUninitialized("tvProviderBadge");
            throw null;
        }
        textView2.setText(this.providerLabel(provider));
        textView2 = this.providerView;
        if (textView2 == null) {
            Assertions.throwUninitialized("tvAccountProvider");
            throw null;
        }
        textView2.setText(this.providerLabel(provider));
        textView2 = this.devicesView;
        if (textView2 == null) {
            Assertions.throwUninitialized("tvAccountDevices");
            throw null;
        }
        String label;
        // Any value of 0 or more is shown as a number, so 0 devices shows "0" while the -1 default
        // shows the not-available text.
        if (devices >= 0) {
            label = String.valueOf(devices);
        } else {
            label = notAvailable;
        }
        textView2.setText(label);
        if (subExpires != null) {
            if (StringUtils.isBlank(subExpires)) {
                subExpires = null;
            }
            if (subExpires != null) {
                // Keep only the date part of an ISO timestamp when there is one
                String datePart = StringUtils.substringBefore(subExpires, 'T');
                // If the part before the first T is blank, as for a value starting with T, the
                // full stored value is kept.
                if (StringUtils.isBlank(datePart)) {
                    datePart = null;
                }
                if (datePart != null) {
                    subExpires = datePart;
                }
            }
        }
        // The Pro badge and the subscription row depend only on isPro; expiry text appears only
        // for Pro accounts with a non-blank expiry.
        View proBadge = this.proBadge;
        if (proBadge == null) {
            Assertions.throwUninitialized("tvProBadge");
            throw null;
        }
        proBadge.setVisibility(isPro ? 0 : 8);
        TextView subView = this.subscriptionView;
        if (subView == null) {
            Assertions.throwUninitialized("tvAccountSubscription");
            throw null;
        }
        if (isPro) {
            if (subExpires != null) {
                label = this.getString(R.string.profile_subscription_pro_until, subExpires);
            } else {
                label = this.getString(R.string.profile_subscription_pro);
            }
        } else {
            label = this.getString(R.string.profile_subscription_free);
        }
        subView.setText(label);
        View proPromo = this.proPromoGroup;
        // Pro accounts hide the promo group and show tvProActive with the same label as the
        // subscription row; free accounts show the promo group and hide tvProActive.
        if (isPro) {
            if (proPromo == null) {
                Assertions.throwUninitialized("groupProPromo");
                throw null;
            }
            proPromo.setVisibility(8);
            View proActive = this.proActiveView;
            if (proActive == null) {
                Assertions.throwUninitialized("tvProActive");
                throw null;
            }
            proActive.setVisibility(0);
            TextView subView2 = this.proActiveView;
            if (subView2 == null) {
                Assertions.throwUninitialized("tvProActive");
                throw null;
            }
            if (subExpires != null) {
                label = this.getString(R.string.profile_subscription_pro_until, subExpires);
            } else {
                label = this.getString(R.string.profile_subscription_pro);
            }
            subView2.setText(label);
            return;
        }
        if (proPromo == null) {
            Assertions.throwUninitialized("groupProPromo");
            throw null;
        }
        proPromo.setVisibility(0);
        View proActive = this.proActiveView;
        if (proActive == null) {
            Assertions.throwUninitialized("tvProActive");
            throw null;
        }
        proActive.setVisibility(8);
    }

    public final SecurePrefsStore getProfileStore() {
        return (SecurePrefsStore) this.sessionLazy.getValue();
    }

    /**
     * Lowercases with Locale.US so matching does not depend on the device locale; "Google" and
     * "GOOGLE" both give the Google label, "email" gives the email label, and null or any other
     * value gives the unknown label.
     */
    public final String providerLabel(String provider) {
        String result = null;
        if (provider != null) {
            Locale locale = Locale.US;
            result = provider.toLowerCase(locale);
        }
        if (Assertions.areEqual(result, "google")) {
            return this.getString(R.string.profile_provider_google);
        }
        return Assertions.areEqual(result, "email") ? this.getString(R.string.profile_provider_email) : this.getString(R.string.profile_provider_unknown);
    }
}

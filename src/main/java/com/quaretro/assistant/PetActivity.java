/*
 * Shows the pet screen and wires the bottom navigation: each nav view gets a listener only if the
 * layout contains it, and onResume marks navPet as the active tab.
 */
package com.quaretro.assistant;

import android.os.Bundle;
import android.view.View;

import com.dewise.assistant.R;

import unnamed.BaseActivity;
import unnamed.NavActivityListener;
import unnamed.NavTargetListener;

public final class PetActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pet);
        View view = this.findViewById(R.id.navHeroes);
        if (view != null) {
            view.setOnClickListener(new NavActivityListener(this, 0));
        }
        // The screen's own tab gets a NavTargetListener instead of an activity-bound listener, the
        // same pattern the other screens use for their own tabs.
        if ((view = this.findViewById(R.id.navPet)) != null) {
            view.setOnClickListener(new NavTargetListener(1));
        }
        if ((view = this.findViewById(R.id.navProfile)) != null) {
            view.setOnClickListener(new NavActivityListener(this, 1));
        }
        if ((view = this.findViewById(R.id.navSettings)) != null) {
            view.setOnClickListener(new NavActivityListener(this, 2));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setActiveNav(R.id.navPet);
    }
}

/*
 * One listener class serves six buttons; the kind chosen at construction decides between closing
 * the dashboard and reloading it.
 */
package unnamed;

import android.view.View;

import com.quaretro.assistant.HeroDashboardActivity;

/**
 * Clicks of the hero dashboard: kinds 0 and 1 are the two back buttons (header and not-found
 * state), 2 to 5 the retry buttons of the four matchup sections, which reload all sections.
 */
public final class DashboardClickListener implements View.OnClickListener {
    public final HeroDashboardActivity activity;
    public final int kind;

    public DashboardClickListener(HeroDashboardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind of 1 or less finishes the activity. Every other kind, not only 2 to 5, calls
        // reloadSections.
        if (this.kind <= 1) {
            this.activity.finish();
            return;
        }
        this.activity.reloadSections();
    }
}

/*
 * Click listener that finishes the activity it was given.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** A screen's back button: closes the screen (kind 3). */
public final class FinishClickListener implements View.OnClickListener {
    private final Activity activity;

    public FinishClickListener(int kind, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishing removes the activity, which returns the user to the screen below it on the
        // back stack.
        activity.finish();
    }
}

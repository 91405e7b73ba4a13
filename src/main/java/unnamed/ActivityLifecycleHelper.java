/*
 * Feeds lifecycle events into an activity's own LifecycleRegistry and attaches the lifecycle
 * report machinery to an activity. Registration installs activity lifecycle callbacks from API 29
 * on. On every version it also adds a single report fragment, found by its fixed tag.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import stubs.lib.LifecycleReportFragment;

public abstract class ActivityLifecycleHelper {
    /**
     * The event is forwarded only when the lifecycle is a LifecycleRegistry. Any other
     * lifecycle is silently ignored.
     */
    public static void notifyActivityListener(Activity activity, Lifecycle.Event event) {
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    public static void registerLifecycleDispatcher(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 events also arrive through these registered callbacks; the report
            // fragment below is still added on all versions.
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.LifecycleCallbacks());
        }
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction()
                    .add(new LifecycleReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit();
            // commit only schedules the add; running pending transactions now attaches the
            // fragment before returning, so a repeated call finds the tag and adds no second
            // fragment.
            manager.executePendingTransactions();
        }
    }
}

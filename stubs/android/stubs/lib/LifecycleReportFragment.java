package stubs.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ReportFragment;

import unnamed.ActivityLifecycleHelper;

/**
 * Stand-in: androidx.lifecycle.ReportFragment as unnamed.ActivityLifecycleHelper creates it (an
 * R8-merged constructor with a kind), with its activity callbacks, which are internal to the
 * lifecycle library: they dispatch the lifecycle events after create/start/resume and before
 * pause/stop/destroy, through ActivityLifecycleHelper (ReportFragment.dispatch).
 */
public class LifecycleReportFragment extends ReportFragment {
    /**
     * The kind argument is ignored.
     */
    public LifecycleReportFragment(int kind) {
    }

    /** Stand-in: ReportFragment.LifecycleCallbacks (API 29+). */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            ActivityLifecycleHelper.notifyActivityListener(activity, Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            ActivityLifecycleHelper.notifyActivityListener(activity, Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            ActivityLifecycleHelper.notifyActivityListener(activity, Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            ActivityLifecycleHelper.notifyActivityListener(activity, Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            ActivityLifecycleHelper.notifyActivityListener(activity, Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            ActivityLifecycleHelper.notifyActivityListener(activity, Lifecycle.Event.ON_DESTROY);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

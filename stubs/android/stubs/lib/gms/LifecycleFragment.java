package stubs.lib.gms;

import androidx.fragment.app.Fragment;

import java.util.WeakHashMap;

/**
 * Stand-in: play-services-basement's obfuscated SupportLifecycleFragmentImpl (zzd), the headless
 * fragment unnamed.ApiClient finds or adds on the activity: its per-activity cache and the
 * lifecycle helper registered on it.
 */
public class LifecycleFragment extends Fragment {
    public static final WeakHashMap FRAGMENT_CACHE = new WeakHashMap();

    Object registration;

    public Object getRegistration() {
        return registration;
    }
}

package stubs.lib.fragment;

import android.view.View;

/**
 * Stand-in: the package-private mView of androidx.fragment.app.Fragment, which
 * unnamed.TransitionAttachListener reads from the fragment being attached.
 */
public class FragmentHost {
    public View view;
}

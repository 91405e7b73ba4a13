package stubs.lib;

import android.view.View;

/**
 * Stand-in: the unidentified library entry (a view with a score) that unnamed.MultiModeComparator's
 * mode 0 orders by view id after its score; only the view is used.
 */
public final class ViewEntry {
    public View view;
}

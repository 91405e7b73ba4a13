/*
 * Contract for a showable, dismissable popup whose content is a ListView.
 */
package unnamed;

import android.widget.ListView;

public interface Popup {
    void show();

    void dismiss();

    ListView getContentView();

    boolean isShowing();
}

/*
 * Immutable holder that ties a popup window, a menu builder and an integer request code together.
 * It has no behaviour of its own.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

public final class RequestRecord {
    public final MenuPopupWindow request;
    public final MenuBuilder listener;
    public final int requestCode;

    public RequestRecord(MenuPopupWindow requestData, MenuBuilder resultListener, int requestCode) {
        this.request = requestData;
        this.listener = resultListener;
        this.requestCode = requestCode;
    }
}

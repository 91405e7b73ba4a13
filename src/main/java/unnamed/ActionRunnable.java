/*
 * Packs two unrelated deferred jobs into one Runnable, chosen by kind. Kind 0 closes any open
 * submenu request and then opens a menu item's submenu. Kind 1 runs a Room transaction block on a
 * background context and blocks the calling thread until it finishes. Each constructor sets kind
 * and fills the four generic slots with that job's arguments, and run casts them back, so what
 * each slot means depends on kind.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.room.RoomDatabase;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;

import stubs.lib.CascadingPopup;
import stubs.lib.CommonHelpers;
import stubs.lib.MenuHoverListener;
import stubs.lib.room.RoomTransactionBlock;

public final class ActionRunnable implements Runnable {

    /**
     * 0 selects the menu job and 1 the Room job; run sends any value other than 0 down the Room
     * path.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        Object fourth = this.fourth;
        switch (kind) {
            case 0:
                CascadingPopup popup = ((MenuHoverListener) first).popup;
                MenuItemImpl item = (MenuItemImpl) third;
                RequestRecord requestRecord = (RequestRecord) second;
                // A null record means no submenu request is open, so there is nothing to close
                // before acting on the item.
                if (requestRecord != null) {
                    // ignoreClose is raised only for the duration of the close call and reset
                    // right after it.
                    popup.ignoreClose = true;
                    requestRecord.listener.close(false);
                    popup.ignoreClose = false;
                }
                // Only an enabled item that has a submenu is performed; the flag value 4 is passed
                // through to performItemAction unchanged.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) fourth).performItemAction(item, null, 4);
                    return;
                }
                return;
            default:
                CancellableContinuation result = (CancellableContinuation) third;
                try {
                    // runBlocking holds this thread until the RoomTransactionBlock completes; with
                    // plus, the background context wins for any key both contexts share.
                    BuildersKt.runBlocking(((CoroutineContext) second).plus(CommonHelpers.backgroundContext), new RoomTransactionBlock((RoomDatabase) fourth, result, (Function2) first, null));
                    return;
                } catch (Throwable error) {
                    // Any failure, including one thrown by runBlocking itself, cancels the
                    // continuation with that error, so the awaiting side resumes instead of
                    // waiting forever.
                    result.cancel(error);
                    return;
                }
        }
    }

    public ActionRunnable(CoroutineContext context, CancellableContinuation result, RoomDatabase params, Function2 coroutine) {
        this.kind = 1;
        this.second = context;
        this.third = result;
        this.fourth = params;
        this.first = coroutine;
    }

    public ActionRunnable(MenuHoverListener hoverListener, RequestRecord requestRecord, MenuItemImpl item, MenuBuilder menu) {
        this.kind = 0;
        this.first = hoverListener;
        this.second = requestRecord;
        this.third = item;
        this.fourth = menu;
    }
}

package unnamed;

/**
 * One Runnable for two jobs. The constructor used fixes kind and what each field holds.
 */
public final class ActionRunnable implements Runnable {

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
                CascadingPopup popup = (CascadingPopup) ((EmojiInitTask) first).popup;
                PopupMenuItem item = (PopupMenuItem) third;
                RequestRecord requestRecord = (RequestRecord) second;
                if (requestRecord != null) {
                    // ignoreClose is raised only around this close, so the popup ignores its own
                    // close, and is reset right after.
                    popup.ignoreClose = true;
                    requestRecord.menu.close(false);
                    popup.ignoreClose = false;
                }
                // Only an enabled item with a submenu is performed.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuModel) fourth).performAction(item, null, 4);
                    return;
                }
                return;
            default:
                PendingResult result = (PendingResult) third;
                // Blocks the calling thread until the coroutine finishes. Any failure goes to
                // result instead of escaping run.
                try {
                    AppHelpers.runBlocking(((TaskContext) second).plus(CommonHelpers.backgroundContext), new SettingsRestoreCoroutine((TaskParams) fourth, result, (SyncCoroutine2) first, null));
                    return;
                } catch (Throwable error) {
                    result.fail(error);
                    return;
                }
        }
    }

    public ActionRunnable(TaskContext context, PendingResult result, TaskParams params, SyncCoroutine2 coroutine) {
        this.kind = 1;
        this.second = context;
        this.third = result;
        this.fourth = params;
        this.first = coroutine;
    }

    public ActionRunnable(EmojiInitTask emojiInitTask, RequestRecord requestRecord, PopupMenuItem item, MenuModel menu) {
        this.kind = 0;
        this.first = emojiInitTask;
        this.second = requestRecord;
        this.third = item;
        this.fourth = menu;
    }
}

/*
 * Runs one of two deferred actions chosen by kind, casting target to the type that action needs.
 */
package unnamed;

import com.quaretro.assistant.OverlayTileService;

/**
 * Small deferred jobs by kind: 5 appends a formatted line to the diagnostics log (on the log's
 * worker thread), 9 starts the overlay flow from the Quick Settings tile once the device is unlocked.
 */
public final class RefreshTask implements Runnable {
    private final int kind;
    private final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                // The target must be a String for kind 5 and the tile service for any other kind;
                // the casts throw ClassCastException on a mismatched pair.
                DiagnosticsLog.appendLine((String) target);
                return;
            default:
                ((OverlayTileService) target).launchOverlayFlow();
        }
    }
}

package stubs.lib.material;

/**
 * Stand-in: the R8-merged runnable (kind 1: SideSheetBehavior's setState lambda, not exposed by
 * material) that unnamed.SideSheetStateSetter posts: it sets the behavior's state.
 */
public final class SideSheetStateUpdater implements Runnable {
    private final SideSheetBehavior behavior;
    private final int state;

    public SideSheetStateUpdater(SideSheetBehavior behavior, int state, int kind) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public void run() {
        behavior.setStateInternal(state);
    }
}

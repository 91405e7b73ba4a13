/*
 * Minimal job state with no handler list; isActive returns the flag fixed at construction, and
 * toString prints Empty{Active} or Empty{New}.
 */
package unnamed;

import stubs.lib.HandlerList;
import stubs.lib.IncompleteState;

public final class EmptyState implements IncompleteState {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final HandlerList getList() {
        return null;
    }

    public final String toString() {
        return "Empty{" + (this.active ? "Active" : "New") + '}';
    }
}

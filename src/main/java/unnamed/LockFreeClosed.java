/*
 * A list head that is also its own incomplete state: it always reports itself active, returns
 * itself as its list, and is never removed.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListHead;

import stubs.lib.IncompleteState;

public final class LockFreeClosed extends LockFreeLinkedListHead implements IncompleteState {
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final LockFreeClosed getList() {
        return this;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }
}

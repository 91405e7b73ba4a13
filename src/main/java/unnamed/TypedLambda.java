/*
 * One Function1 with three bodies chosen by kind, working on a back-press chain, or on its owner,
 * held in target. Kinds 0 and 1 search the chain's entries from the end for an enabled
 * OnBackPressedCallback. Kind 0 installs the result as current, and any other kind marks that a
 * warning was logged.
 */
package unnamed;

import java.io.IOException;
import java.util.ListIterator;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import stubs.lib.ChainLink;
import stubs.lib.ChainOwner;

public final class TypedLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object target;

    public TypedLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Makes the last enabled subscriber the current one.
                ChainLink chainLink = (ChainLink) this.target;
                ArrayDeque list = chainLink.entries;
                // The iterator starts at the size and walks back, so the last entry is visited
                // first. For example, entries A (enabled), B (disabled), C (enabled) give C, and
                // with every entry disabled the result is null.
                ListIterator listIterator = list.listIterator(list.getSize());
                Object replacement = null;
                while (listIterator.hasPrevious()) {
                    Object previous = listIterator.previous();
                    if (((OnBackPressedCallback) previous).isEnabled()) {
                        replacement = previous;
                        break;
                    }
                }
                OnBackPressedCallback replacement2 = (OnBackPressedCallback) replacement;
                // The old current entry is detached before it is replaced, and a null result still
                // replaces it.
                if (chainLink.current != null) {
                    chainLink.detach();
                }
                chainLink.current = replacement2;
                return Unit.INSTANCE;
            }
            case 1: {
                ChainLink chainLink2 = (ChainLink) this.target;
                // Searches only while no entry is current, using the same backward scan as kind 0.
                if (chainLink2.current == null) {
                    ArrayDeque list2 = chainLink2.entries;
                    ListIterator listIterator2 = list2.listIterator(list2.getSize());
                    Object obj2 = null;
                    while (listIterator2.hasPrevious()) {
                        Object previous2 = listIterator2.previous();
                        if (((OnBackPressedCallback) previous2).isEnabled()) {
                            obj2 = previous2;
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                IOException iOException = (IOException) obj;
                ChainOwner owner = (ChainOwner) this.target;
                // The argument must be an IOException or the cast throws; only the flag is
                // recorded.
                owner.loggedWarning = true;
                return Unit.INSTANCE;
            }
        }
    }
}

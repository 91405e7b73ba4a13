/*
 * Immutable value holding a signature, the recommended ids and whether the role was known.
 * Equality and hashing cover all three fields, so two instances built from equal inputs match in
 * hashed collections.
 */
package unnamed;

import java.util.List;

public final class PendingMatchup {
    public final String signature;
    public final List recommendedIds;
    public final boolean roleKnown;

    public PendingMatchup(String signature, List recommendedIds, boolean roleKnown) {
        this.signature = signature;
        this.recommendedIds = recommendedIds;
        this.roleKnown = roleKnown;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PendingMatchup) {
                PendingMatchup pendingMatchup = (PendingMatchup) obj;
                // The signature is compared through Assertions.areEqual, while the id list uses
                // its own equals.
                if (Assertions.areEqual(this.signature, pendingMatchup.signature) && this.recommendedIds.equals(pendingMatchup.recommendedIds) && this.roleKnown == pendingMatchup.roleKnown) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (signature * 31 + ids) * 31 + roleKnown, using the same fields as
        // equals.
        return Boolean.hashCode(this.roleKnown) + ((this.recommendedIds.hashCode() + (this.signature.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Prints "Pending(" rather than the class name.
        return "Pending(signature=" + this.signature + ", recommendedIds=" + this.recommendedIds + ", roleKnown=" + this.roleKnown + ")";
    }
}

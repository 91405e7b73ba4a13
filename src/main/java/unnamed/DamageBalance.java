/*
 * Immutable value holding physical, magic and true damage percentages plus a balanced flag;
 * equality, hashing and text all cover the four fields.
 */
package unnamed;

public final class DamageBalance {
    public final boolean balanced;
    public final int magicPercent;
    public final int physicalPercent;
    public final int truePercent;

    /**
     * Arguments come in the order physical, magic, true, balanced, and no ranges or totals are
     * checked.
     */
    public DamageBalance(int i, int i2, int i3, boolean z) {
        this.physicalPercent = i;
        this.magicPercent = i2;
        this.truePercent = i3;
        this.balanced = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DamageBalance)) {
            return false;
        }
        DamageBalance damageBalance = (DamageBalance) obj;
        if (this.physicalPercent != damageBalance.physicalPercent) {
            return false;
        }
        if (this.magicPercent != damageBalance.magicPercent) {
            return false;
        }
        if (this.truePercent != damageBalance.truePercent) {
            return false;
        }
        return this.balanced == damageBalance.balanced;
    }

    public final int hashCode() {
        // Folds the three ints with multiplier 31 and adds the boolean's hash. For example 1, 2, 3
        // and false give ((1*31+2)*31+3)*31 = 31806, plus 1237 for false, which is 33043.
        return Boolean.hashCode(this.balanced) + ((Integer.hashCode(this.physicalPercent) * 31 + Integer.hashCode(this.magicPercent)) * 31 + Integer.hashCode(this.truePercent)) * 31;
    }

    public final String toString() {
        return "DamageBalance(physicalPercent=" + this.physicalPercent + ", magicPercent=" + this.magicPercent + ", truePercent=" + this.truePercent + ", isBalanced=" + this.balanced + ")";
    }
}

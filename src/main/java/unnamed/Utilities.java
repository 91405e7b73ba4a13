/*
 * Immutable record of one team analysis: every field is final and is set once by the constructor,
 * which copies each argument across in declaration order. The list fields hold the caller's own
 * ArrayList objects, not copies, so later changes to those lists show through here.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Team utility found by GapAnalyzer: crowd control, initiation, protection, durability, the
 * enemy healers and physical carries, and the own heroes that control or need protection.
 */
public final class Utilities {
    public final boolean hasCrowdControl;
    public final boolean hasInitiator;
    public final boolean hasProtector;
    public final boolean hasDurable;
    /**
     * Raw ArrayList: nothing in this class fixes what the lists hold, so readers cast the elements
     * they take out.
     */
    public final ArrayList healerNames;
    public final ArrayList controllerNames;
    /**
     * Passed separately from controllerNames; the constructor does not tie it to that list's size.
     */
    public final int controllerCount;
    public final ArrayList physicalCarrierNames;
    public final ArrayList fragileNames;
    public final int abilityDataCount;

    public Utilities(boolean hasCrowdControl, boolean hasInitiator, boolean hasProtector, boolean hasDurable,
                     ArrayList healerNames, ArrayList controllerNames, int controllerCount,
                     ArrayList physicalCarrierNames, ArrayList fragileNames, int abilityDataCount) {
        this.hasCrowdControl = hasCrowdControl;
        this.hasInitiator = hasInitiator;
        this.hasProtector = hasProtector;
        this.hasDurable = hasDurable;
        this.healerNames = healerNames;
        this.controllerNames = controllerNames;
        this.controllerCount = controllerCount;
        this.physicalCarrierNames = physicalCarrierNames;
        this.fragileNames = fragileNames;
        this.abilityDataCount = abilityDataCount;
    }
}

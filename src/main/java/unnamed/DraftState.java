/*
 * Holds one snapshot of a draft screen as a value: allies, enemies, the user's slot and role,
 * bans, empty ban slots, and whether a draft screen is showing. Lists are kept by reference and
 * returned as they are, so changing one after construction also changes equals and hashCode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DraftState {
    public final ArrayList allies;
    public final ArrayList enemies;
    public final int userSlot;
    public final String userRole;
    public final ArrayList bannedHeroes;
    public final ArrayList emptyBanSlots;
    public final boolean isDraftScreen;

    public DraftState(ArrayList allies, ArrayList enemies, int userSlot, String userRole, ArrayList bannedHeroes, ArrayList emptyBanSlots, boolean isDraftScreen) {
        this.allies = allies;
        this.enemies = enemies;
        this.userSlot = userSlot;
        this.userRole = userRole;
        this.bannedHeroes = bannedHeroes;
        this.emptyBanSlots = emptyBanSlots;
        this.isDraftScreen = isDraftScreen;
    }

    public final List getAllies() {
        return this.allies;
    }

    public final List getBannedHeroes() {
        return this.bannedHeroes;
    }

    public final List getEnemies() {
        return this.enemies;
    }

    public final String getUserRole() {
        return this.userRole;
    }

    public final int getUserSlot() {
        return this.userSlot;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DraftState) {
            DraftState draftState = (DraftState) obj;
            // userRole is compared null-safely; the list fields must be non-null or this throws
            // NullPointerException. No rank is compared, since hashCode and toString always use
            // the constant Rank.MYTHIC.
            if (this.allies.equals(draftState.allies) && this.enemies.equals(draftState.enemies) && this.userSlot == draftState.userSlot && Objects.equals(this.userRole, draftState.userRole) && this.bannedHeroes.equals(draftState.bannedHeroes) && this.emptyBanSlots.equals(draftState.emptyBanSlots) && this.isDraftScreen == draftState.isDraftScreen) {
                return true;
            }
        }
        return false;
    }
    public final boolean isDraftScreen() {
        return this.isDraftScreen;
    }

    public final int hashCode() {
        int hashCode = this.allies.hashCode();
        // Standard 31-multiplier chain in field order, a null role counting as 0, with Rank.MYTHIC
        // mixed in between emptyBanSlots and isDraftScreen, the same place toString prints it.
        int h = (this.userSlot + (this.enemies.hashCode() + (hashCode * 31)) * 31) * 31;
        String str = this.userRole;
        return Boolean.hashCode(this.isDraftScreen) + ((Rank.MYTHIC.hashCode() + ((this.emptyBanSlots.hashCode() + ((this.bannedHeroes.hashCode() + ((h + (str == null ? 0 : str.hashCode())) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "DraftState(allies=" + this.allies + ", enemies=" + this.enemies + ", userSlot=" + this.userSlot + ", userRole=" + this.userRole + ", bannedHeroes=" + this.bannedHeroes + ", emptyBanSlots=" + this.emptyBanSlots + ", rank=" + Rank.MYTHIC + ", isDraftScreen=" + this.isDraftScreen + ")";
    }
}

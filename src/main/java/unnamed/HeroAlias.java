/*
 * Immutable catalog record for one hero. The string values follow the sets named in the class
 * comment.
 */
package unnamed;

import java.util.List;

/**
 * Catalog facts of one hero: canonical role, damage type ("Physical", "Magic", "Mixed"), power
 * phase ("Early", "Mid", "Late"), lanes and whether it is featured.
 */
public final class HeroAlias {
    public final String role;
    public final String damageType;
    public final String phase;
    /**
     * The constructor stores the caller's list itself, so later changes to that list show through
     * here.
     */
    public final List<String> lanes;
    public final boolean featured;

    public HeroAlias(String role, String damageType, String phase, List<String> lanes, boolean featured) {
        this.role = role;
        this.damageType = damageType;
        this.phase = phase;
        this.lanes = lanes;
        this.featured = featured;
    }
}

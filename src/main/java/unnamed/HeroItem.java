/*
 * Immutable pairing of a hero with its optional tier label for one grid card.
 */
package unnamed;

import com.quaretro.assistant.data.local.HeroEntity;

/** One card of the Heroes grid: the hero and its meta tier (null when its stats are not measured). */
public final class HeroItem {
    public final HeroEntity hero;
    public final String tier;

    public HeroItem(HeroEntity hero, String tier) {
        this.hero = hero;
        this.tier = tier;
    }
}

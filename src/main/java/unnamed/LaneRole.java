package unnamed;

public enum LaneRole {
    GOLD("Gold"),
    EXP("Exp"),
    MID("Mid"),
    JUNGLER("Jungle"),
    ROAMER("Roam"),
    /**
     * The last five roles have a null label, so check it before displaying.
     */
    FIGHTER(null),
    MAGE(null),
    ASSASSIN(null),
    TANK(null),
    SUPPORT(null);

    public final String label;

    public static final HeroCatalog2 LOOKUP = new HeroCatalog2();

    LaneRole(String label) {
        this.label = label;
    }

}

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

    /**
     * The role for a recognised lane ("exp", "gold", "jungle", "mid", "roam") or an enum name, in
     * any case; null for null or anything else.
     */
    public static LaneRole fromString(String value) {
        if (value == null) {
            return null;
        }
        String key = value.trim();
        for (LaneRole role : values()) {
            if (key.equalsIgnoreCase(role.label) || key.equalsIgnoreCase(role.name())) {
                return role;
            }
        }
        return null;
    }

    LaneRole(String label) {
        this.label = label;
    }

}

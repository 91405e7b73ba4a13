/*
 * Immutable result of recognition for one slot or cell.
 */
package unnamed;

/**
 * A recognised hero in a pick slot or ban cell. id 0 with name "unknown" means nothing passed the
 * threshold; the role pseudo-heroes of HeroRegistry carry their negative ids. score includes the
 * slot-history bonus, baseScore does not.
 */
public final class HeroPick {
    public final int id;
    public final String name;
    public final float score;
    public final String role;
    /**
     * score minus baseScore is the slot-history bonus. For example, score 0.82 with baseScore 0.75
     * means a 0.07 bonus.
     */
    public final float baseScore;

    public HeroPick(int id, String name, float score, String role, float baseScore) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.role = role;
        this.baseScore = baseScore;
    }

    @Override
    public String toString() {
        return "HeroPick(id=" + id + ", name=" + name + ", score=" + score + ", role=" + role + ", baseScore=" + baseScore + ")";
    }
}

/*
 * Groups four view resource ids for one dashboard section. The ids let the owner switch one
 * section between its list, skeleton, empty and offline states.
 */
package unnamed;

/**
 * The view ids of one matchup section of the hero dashboard: its list, skeleton, empty text and
 * offline group (with the retry button).
 */
public final class HeroDashboardState {
    public final int recyclerId;
    public final int skeletonId;
    public final int emptyId;
    public final int offlineId;

    public HeroDashboardState(int recyclerId, int skeletonId, int emptyId, int offlineId) {
        this.recyclerId = recyclerId;
        this.skeletonId = skeletonId;
        this.emptyId = emptyId;
        this.offlineId = offlineId;
    }
}

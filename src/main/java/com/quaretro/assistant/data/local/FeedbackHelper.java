/*
 * Turns one hero's stored feedback into a score between -0.1 and 0.1, reading both counts through
 * the DAO.
 */
package com.quaretro.assistant.data.local;

import kotlin.ranges.RangesKt;

public final class FeedbackHelper {
    
    public static final com.quaretro.assistant.data.local.FeedbackHelper INSTANCE = new FeedbackHelper();
    
    private FeedbackHelper() {
        super();
    }
    
    public final float getHeroScore(com.quaretro.assistant.data.local.FeedbackDao dao, java.lang.String heroName) {
        int positiveCount = dao.getPositiveCount(heroName);
        int negativeCount = dao.getNegativeCount(heroName);
        // With no feedback this returns 0 and avoids dividing by zero. Example: 3 positive and 1
        // negative give (3 - 1) / 4 = 0.5, times 0.1 = 0.05.
        if (positiveCount == 0 && negativeCount == 0) {
            return 0.0F;
        }
        // Net share of positive feedback, limited to [-1, 1] and scaled by 0.1
        return RangesKt.coerceIn((float) (positiveCount - negativeCount) / (positiveCount + negativeCount), -1.0F, 1.0F) * 0.1F;
    }
}

/*
 * Declares storing one feedback row and counting a hero's positive and negative feedback.
 */
package com.quaretro.assistant.data.local;

public interface FeedbackDao {
    
    public void insertFeedback(com.quaretro.assistant.data.local.FeedbackEntity feedback);

    
    public int getPositiveCount(java.lang.String heroName);

    
    public int getNegativeCount(java.lang.String heroName);
}

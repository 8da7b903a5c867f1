package com.evsaria.android.i_feedback;

/**
 * Holds whether the user has an unread reply to a feedback; cleared once the user has been told.
 */
public interface FeedBackManager {
    boolean hasNewFeedback();

    void setHasNewFeedback(boolean hasNewFeedback);
}

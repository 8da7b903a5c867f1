/*
 * Exposes one FeedbackService instance whose getFeedBackManager returns the shared
 * FeedbackManagerImpl instance.
 */
package com.evsaria.android.m_feedback;

import com.evsaria.android.i_feedback.FeedBackManager;
import com.evsaria.android.i_feedback.IFeedbackService;
import com.evsaria.android.m_feedback.feedback.FeedbackManagerImpl;

/** The feedback module's entry: hands out the one feedback manager. */
public class FeedbackService implements IFeedbackService {
    /**
     * Created eagerly when the class loads.
     */
    private static final FeedbackService INSTANCE = new FeedbackService();

    public static FeedbackService getInstance() {
        return INSTANCE;
    }

    @Override
    public FeedBackManager getFeedBackManager() {
        return FeedbackManagerImpl.getInstance();
    }
}

package com.evsaria.android.i_feedback;

import com.bytedance.news.common.service.manager.IService;

/**
 * Feedback module entry; the main screen asks it whether a reply to the user's feedback is waiting.
 */
public interface IFeedbackService extends IService {
    FeedBackManager getFeedBackManager();
}

package com.evsaria.android.i_freeflow;

import com.bytedance.news.common.service.manager.IService;

/**
 * Carrier free-data-flow ("免流") plan: whether video traffic is currently free, and the one-time
 * "plan ordered" toast on the main screen.
 */
public interface IFreeFlowService extends IService {
    boolean isFreeFlow();

    boolean shouldShowOrderedTip();

    void logShowFreeFlowToast();
}

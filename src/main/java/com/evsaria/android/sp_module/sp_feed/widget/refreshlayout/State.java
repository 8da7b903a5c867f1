package com.evsaria.android.sp_module.sp_feed.widget.refreshlayout;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Header phases. RefreshAnimHeader only drives the pull animation in PULL.
 */
public enum State {

    /**
     * Reset state
     */
    RESET,

    /**
     * Pull progress
     */
    PULL,

    /**
     * Animation is running
     */
    LOADING,

    /**
     * Complete
     */
    COMPLETE;

    public static ChangeQuickRedirect changeQuickRedirect;

}

package com.evsaria.android.sp_module.sp_feed.widget.refreshlayout;

/**
 * Pull to refresh header view
 */
public interface RefreshHeader {

    /**
     * Prepare pull to refresh animation
     */
    void prepareAnimation();

    /**
     * Loading animation
     */
    void startLoading();

    /**
     * Notify animation progress
     *
     * @param pullDistance Pull distance
     * @param pullProgress Pull progress
     * @param scale        Scale to customize animation
     * @param isDragging   true if user is still dragging else false
     * @param state        The header's state
     */
    void onPullProgress(float pullDistance, float pullProgress, float scale, boolean isDragging, State state);

    /**
     * Cancel animation
     */
    void cancelAnimation();

    /**
     * Stop all the animation
     */
    void stopAnimation();
}

/*
 * Declares the callbacks a video feed issues about itself and its individual cells, extending
 * FeedInfoListener so implementers also supply extra log data. Every cell callback receives the
 * AbsFeedCell concerned as its first argument, followed by event-specific values. The nested
 * EmptyVideoFeedCallback implements every method as a no-op and returns a fresh empty map for log
 * info, so it can stand in wherever a callback is required but nothing should happen.
 */
package com.evsaria.android.i_video;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener;

import java.util.HashMap;
import java.util.Map;

public interface VideoFeedCallback extends FeedInfoListener {
    /**
     * Takes no arguments, as does onFeedVisibility apart from its flag; these two are the only
     * callbacks not tied to a cell.
     */
    void onFeedStart();

    void onCellShow(AbsFeedCell absFeedCell);

    void onCellClick(AbsFeedCell absFeedCell, String tag);

    void onCellLogEvent(AbsFeedCell absFeedCell, String category, String action, String position);

    /**
     * onCellReport, onCellReportToggle and onCellFullReport share their first seven parameters;
     * the latter two each append further arguments to that same list.
     */
    void onCellReport(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, String extra, int durationMillis);

    void onCellReportToggle(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, String extra, int durationMillis, boolean cellShow);

    void onCellFullReport(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, String extra,int durationMillis, int needLogPb, boolean isLogin,int reportScore);

    /**
     * Receives both a start and an end progress value as floats, in addition to index and playItem
     * integers.
     */
    void onCellDetailEvent(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, int index, int playItem, String extra, float startProgress, float endProgress);

    void onCellVisibility(AbsFeedCell absFeedCell, boolean visible);

    void onCellProgress(AbsFeedCell absFeedCell, float percent);

    void onCellIndexChanged(AbsFeedCell absFeedCell, int position);

    /**
     * The timed callbacks pass a long millisecond value, unlike the report callbacks, which pass
     * an int duration.
     */
    void onCellTimedEvent(AbsFeedCell absFeedCell, long millis, String tag);

    void onCellTimedToggle(AbsFeedCell absFeedCell, long millis, boolean play);

    void onFeedVisibility(boolean feedVisible);

    void onCellAction(AbsFeedCell absFeedCell, String action);

    void onCellActionReport(AbsFeedCell absFeedCell, String category, String label, String type, String tag, String value, int duration);

    void onCellStateChanged(AbsFeedCell absFeedCell, int state);

    /**
     * positionInFeed is passed as a long here, while onCellIndexChanged passes position as an int.
     */
    void onCellTimedStateChanged(AbsFeedCell absFeedCell, long positionInFeed, boolean completed);

    void onCellExtraAction(AbsFeedCell absFeedCell, String tag);

    void onCellFinalAction(AbsFeedCell absFeedCell, String action);

    /**
     * Every callback body is empty, so an instance ignores all feed and cell events.
     */
    class EmptyVideoFeedCallback implements VideoFeedCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, Object> getExtraLogInfo() {
            // Unless the hook supplies a map, each call returns a new empty HashMap, so callers
            // can add entries without sharing state.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12131);
            if (result.isSupported) {
                return (Map<String, Object>) result.result;
            }
            return new HashMap<>();
        }

        @Override
        public void onFeedStart() {

        }

        @Override
        public void onCellShow(AbsFeedCell absFeedCell) {

        }

        @Override
        public void onCellClick(AbsFeedCell absFeedCell, String tag) {

        }

        @Override
        public void onCellLogEvent(AbsFeedCell absFeedCell, String category, String action, String position) {

        }

        @Override
        public void onCellReport(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, String extra, int durationMillis) {

        }

        @Override
        public void onCellReportToggle(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, String extra, int durationMillis, boolean cellShow) {

        }

        @Override
        public void onCellFullReport(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, String extra, int durationMillis, int needLogPb, boolean isLogin, int reportScore) {

        }

        @Override
        public void onCellDetailEvent(AbsFeedCell absFeedCell, String category, String action, String position, String extraId, int index, int playItem, String extra, float startProgress, float endProgress) {

        }

        @Override
        public void onCellVisibility(AbsFeedCell absFeedCell, boolean visible) {

        }

        @Override
        public void onCellProgress(AbsFeedCell absFeedCell, float percent) {

        }

        @Override
        public void onCellIndexChanged(AbsFeedCell absFeedCell, int position) {

        }

        @Override
        public void onCellTimedEvent(AbsFeedCell absFeedCell, long millis, String tag) {

        }

        @Override
        public void onCellTimedToggle(AbsFeedCell absFeedCell, long millis, boolean play) {

        }

        @Override
        public void onFeedVisibility(boolean feedVisible) {

        }

        @Override
        public void onCellAction(AbsFeedCell absFeedCell, String action) {

        }

        @Override
        public void onCellActionReport(AbsFeedCell absFeedCell, String category, String label, String type, String tag, String value, int duration) {

        }

        @Override
        public void onCellStateChanged(AbsFeedCell absFeedCell, int state) {

        }

        @Override
        public void onCellTimedStateChanged(AbsFeedCell absFeedCell, long positionInFeed, boolean completed) {

        }

        @Override
        public void onCellExtraAction(AbsFeedCell absFeedCell, String tag) {

        }

        @Override
        public void onCellFinalAction(AbsFeedCell absFeedCell, String action) {
        }
    }
}

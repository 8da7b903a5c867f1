/*
 * Builds every event from event(), which sets the enter-from to "web" and adds search_content and
 * item_id, while download() puts video_download_ before a step name and adds cell_type. The
 * report* methods forward to a log* counterpart with the same arguments, except reportSaveSuccess
 * and reportSaveError, which build their own download steps. Each public method posts its event at
 * once, and nothing is kept between calls.
 */
package com.evsaria.android.m_web.old_jsb;

import com.evsaria.android.business_utils.applog.AppLogEvent;

/**
 * App-log events of the web share panel (app.showSharePanel and the old "showSharePanel"): the
 * favourite toggle, saving the video and the share channel picked. Every event carries the page's
 * search_content and the item_id it is about; the download events also the cell_type.
 */
public final class ShareStatsReporter {
    private ShareStatsReporter() {
    }

    /**
     * Returns an unposted builder so callers can add extras before postEvent; item_id goes in as a
     * long.
     */
    private static AppLogEvent.Builder event(String name, String searchContent, long itemId) {
        return AppLogEvent.Builder.newInstance(name)
                .setEnterFrom("web")
                .setExtra("search_content", searchContent)
                .setExtra("item_id", itemId);
    }

    /** Favourite set (true) or removed (false) from the old bridge's panel. */
    public static void logFavorite(boolean favorite, String searchContent, long itemId) {
        // For example, favorite true posts rt_favorite and false posts rt_unfavorite, both with
        // the same extras.
        event(favorite ? "rt_favorite" : "rt_unfavorite", searchContent, itemId).postEvent();
    }

    /** The new bridge's favourite toggle: the same events as logFavorite. */
    public static void reportCollect(boolean favorite, String searchContent, long itemId) {
        logFavorite(favorite, searchContent, itemId);
    }

    public static void logSaveVideo(String searchContent, long itemId, boolean withGodComment) {
        // The flag is sent as a number: true gives with_god_comment 1, false gives 0.
        event("save_video", searchContent, itemId).setExtra("with_god_comment", withGodComment ? 1 : 0).postEvent();
    }

    public static void reportSaveFinish(String searchContent, long itemId, boolean withGodComment) {
        logSaveVideo(searchContent, itemId, withGodComment);
    }

    public static void logDownloadPrepare(String searchContent, long itemId, int cellType) {
        download("prepare", searchContent, itemId, cellType).postEvent();
    }

    public static void logDownloadUrl(String searchContent, long itemId, int cellType, String downloadUrl) {
        // The step "url" gives the event video_download_url, with the link as an extra beside
        // cell_type.
        download("url", searchContent, itemId, cellType).setExtra("download_url", downloadUrl).postEvent();
    }

    public static void logDownloadStart(String searchContent, long itemId, int cellType) {
        download("start", searchContent, itemId, cellType).postEvent();
    }

    public static void reportSaveStart(String searchContent, long itemId, int cellType) {
        logDownloadStart(searchContent, itemId, cellType);
    }

    public static void logDownloadSuccess(String searchContent, long itemId) {
        // Posts the same name, video_download_success, as reportSaveSuccess, but built by event()
        // directly, so it has no cell_type or uri.
        event("video_download_success", searchContent, itemId).postEvent();
    }

    public static void reportSaveSuccess(String searchContent, long itemId, int cellType, String uri) {
        download("success", searchContent, itemId, cellType).setExtra("uri", uri).postEvent();
    }

    public static void reportSaveError(String searchContent, long itemId, int cellType) {
        download("fail", searchContent, itemId, cellType).postEvent();
    }

    public static void logDownloadCancel(String searchContent, long itemId) {
        event("video_download_cancel", searchContent, itemId).postEvent();
    }

    public static void logShareChannelClick(String searchContent, long itemId, String channel) {
        // The channel string goes out under the key platform, as in the selected and unselected
        // events.
        event("share_channel_click", searchContent, itemId).setExtra("platform", channel).postEvent();
    }

    public static void logShareChannelSelected(String searchContent, long itemId, String channel) {
        event("share_channel_selected", searchContent, itemId).setExtra("platform", channel).postEvent();
    }

    public static void logShareChannelUnselected(String searchContent, long itemId, String channel) {
        event("share_channel_unselected", searchContent, itemId).setExtra("platform", channel).postEvent();
    }

    private static AppLogEvent.Builder download(String step, String searchContent, long itemId, int cellType) {
        // For example, step "start" with cell type 3 gives the event video_download_start, with
        // cell_type 3 on top of event()'s extras.
        return event("video_download_" + step, searchContent, itemId).setExtra("cell_type", cellType);
    }
}

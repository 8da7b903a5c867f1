/*
 * Holds the settings of one video save as plain fields. Whoever starts the save fills them through
 * setters, and the save code reads them back through getters; nothing here validates or copies a
 * value. Unset fields keep their defaults: eventPage is empty; completed, showToast, canShowShare
 * and normalQuality are true; the other flags are false, numbers 0 and references null.
 */
package com.evsaria.android.video;

import com.evsaria.android.base.model.ShareModel;

/**
 * What one video save asks for: where to save (null: the app's download folder), which toast to
 * show, whether the god-comment video is wanted, the page for logs, and what the share guide
 * after the save shows.
 */
public class DownloadConfig {
    private String downloadDir;
    /**
     * Stays 0 until a caller sets it; the class puts no bound on the value.
     */
    private long downloadSize;
    /**
     * Starts as an empty string rather than null, so a reader needs no null check unless a caller
     * explicitly sets null.
     */
    private String eventPage = "";
    private boolean completed = true;
    private boolean showToast = true;
    private boolean useGodVideo;
    /**
     * Stays 0 until set; the showToast flag and this value are stored separately and are not tied
     * together here.
     */
    private int toastRes;
    private boolean canShowShare = true;
    /**
     * This model and the title, content, image and target URL fields below start null and may stay
     * null if the caller never sets them.
     */
    private ShareModel shareModel;
    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;
    private long itemId;
    private boolean downloadEnabled;
    private long cellId;
    private boolean normalQuality = true;
    private boolean fromSaveAction;

    public String getDownloadDir() { return downloadDir; }
    public void setDownloadDir(String downloadDir) { this.downloadDir = downloadDir; }
    public long getDownloadSize() { return downloadSize; }
    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
    public String getEventPage() { return eventPage; }
    public void setEventPage(String eventPage) { this.eventPage = eventPage; }
    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }
    public boolean isShowToast() { return showToast; }
    public void setShowToast(boolean showToast) { this.showToast = showToast; }
    public boolean isUseGodVideo() { return useGodVideo; }
    public void setUseGodVideo(boolean useGodVideo) { this.useGodVideo = useGodVideo; }
    public int getToastRes() { return toastRes; }
    public void setToastRes(int toastRes) { this.toastRes = toastRes; }
    public boolean getCanShowShare() { return canShowShare; }
    public void setCanShowShare(boolean canShowShare) { this.canShowShare = canShowShare; }
    public ShareModel getShareModel() { return shareModel; }
    public void setShareModel(ShareModel shareModel) { this.shareModel = shareModel; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public void setItemId(long itemId) { this.itemId = itemId; }
    public void setDownloadEnabled(boolean downloadEnabled) { this.downloadEnabled = downloadEnabled; }
    public void setCellId(long cellId) { this.cellId = cellId; }
    public void setNormalQuality(boolean normalQuality) { this.normalQuality = normalQuality; }
    /** true when the save comes from the panel's save action rather than from a share channel. */
    public void setFromSaveAction(boolean fromSaveAction) { this.fromSaveAction = fromSaveAction; }
}

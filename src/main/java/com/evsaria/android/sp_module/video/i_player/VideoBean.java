package com.evsaria.android.sp_module.video.i_player;

/**
 * What VideoPlayerView plays: a video id (resolved by the engine), or a play url (with its expiry
 * in epoch seconds when it is a direct CDN url), the feed video model json, the codec (decodeMode
 * 2 = h265), the resolution level (renderMode), the retry count and the display size.
 * AbsVideoViewHolder fills it from a VideoModel; the player reads it through the short accessors.
 */
public class VideoBean {
    private String videoId;
    private String playUrl;
    private long expireTime = -1;
    private int videoWidth;
    private int videoHeight;
    private boolean muted;
    private int decodeMode;
    private int renderMode = 1;
    private int retryCount;
    private int apiVersion;
    private String feedVideoModel;
    private String tag = "";
    private boolean autoPlay;

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String videoId() { return videoId; }

    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
    /** The url or local path played when there is no video id. */
    public String videoPath() { return playUrl; }

    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    /** A url with an expiry is a direct CDN url, played as is. */
    public boolean isDirectUrl() { return playUrl != null && expireTime != -1; }

    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int videoHeight) { this.videoHeight = videoHeight; }
    public int displayMode() { return 0; }
    public int displayWidth() { return videoWidth; }
    public int displayHeight() { return videoHeight; }

    public boolean isMuted() { return muted; }
    public void setMuted(boolean muted) { this.muted = muted; }

    public int getDecodeMode() { return decodeMode; }
    public void setDecodeMode(int decodeMode) { this.decodeMode = decodeMode; }

    public int getRenderMode() { return renderMode; }
    public void setRenderMode(int renderMode) { this.renderMode = renderMode; }
    public int renderMode() { return renderMode; }

    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    public int getApiVersion() { return apiVersion; }
    public void setApiVersion(int apiVersion) { this.apiVersion = apiVersion; }

    public String getFeedVideoModel() { return feedVideoModel; }
    public void setFeedVideoModel(String feedVideoModel) { this.feedVideoModel = feedVideoModel; }
    /** The video model json handed to the engine as its payload; null when there is none. */
    public Object videoModel() { return feedVideoModel; }
    /** No auth token is carried by the feed's beans. */
    public String authToken() { return null; }
    /** Start position handed with a path source. */
    public long dataSourceOption() { return 0L; }

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag == null ? "" : tag; }

    public boolean isAutoPlay() { return autoPlay; }
    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public int orientation() { return videoWidth > videoHeight ? 0 : 1; }
    public int scaleType() { return 0; }
    public boolean isLowLatency() { return false; }
    public boolean skipPreciseCache() { return false; }

    /** Key under which the play progress of this video is kept: the id, else the url. */
    public String progressKey() { return videoId != null && !videoId.isEmpty() ? videoId : playUrl; }

    public VideoBean copy() {
        VideoBean copy = new VideoBean();
        copy.videoId = videoId;
        copy.playUrl = playUrl;
        copy.expireTime = expireTime;
        copy.videoWidth = videoWidth;
        copy.videoHeight = videoHeight;
        copy.muted = muted;
        copy.decodeMode = decodeMode;
        copy.renderMode = renderMode;
        copy.retryCount = retryCount;
        copy.apiVersion = apiVersion;
        copy.feedVideoModel = feedVideoModel;
        copy.tag = tag;
        copy.autoPlay = autoPlay;
        return copy;
    }
}

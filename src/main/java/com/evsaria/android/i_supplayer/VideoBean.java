package com.evsaria.android.i_supplayer;

/**
 * What a player view plays: the video id (or a direct / local url with its expiry), the model's
 * size, codec, DASH flag, resolution index, the traffic-tip threshold for mobile data, the play
 * API version and the video model json. Some callers use a second name for a field; those setters
 * write the same field.
 */
public class VideoBean {
    private String videoId;
    private String url;
    private boolean localUrl;
    private long expireTime = -1;
    private int width;
    private int height;
    private int codecType;
    private boolean dash;
    private int resolution;
    /** The definition level the player starts at, kept apart from the resolution index. */
    private int definition;
    private int flowTipThreshold;
    private int apiVersion;
    private String feedVideoModel;
    private String videoTag;
    private boolean ad;
    private boolean asyncPrepare;
    private boolean needPlayId = true;
    private boolean showAdButton;
    /** The play state of the view playing it (codes of PlayerControl), -1 error to 5 completed. */
    private int statusCode;

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setPlayUrl(String url) { setUrl(url); }

    public boolean isLocalUrl() { return localUrl; }
    public void setLocalUrl(boolean localUrl) { this.localUrl = localUrl; }

    /** Epoch seconds after which the direct url is stale; -1 when unknown. */
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public void setUrlExpireTime(long expireTime) { setExpireTime(expireTime); }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public void setModelWidth(int width) { setWidth(width); }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public void setModelHeight(int height) { setHeight(height); }

    public int getCodecType() { return codecType; }
    public void setCodecType(int codecType) { this.codecType = codecType; }

    public boolean isDash() { return dash; }
    public void setDash(boolean dash) { this.dash = dash; }

    public int getResolution() { return resolution; }
    public void setResolution(int resolution) { this.resolution = resolution; }
    public int getDefinition() { return definition; }
    public void setDefinition(int definition) { this.definition = definition; }

    /** Bytes of mobile data after which the traffic tip shows; 0 shows none. */
    public int getFlowTipThreshold() { return flowTipThreshold; }
    public void setFlowTipThreshold(int flowTipThreshold) { this.flowTipThreshold = flowTipThreshold; }
    public void setTrafficTipSize(int size) { setFlowTipThreshold(size); }

    public int getApiVersion() { return apiVersion; }
    public void setApiVersion(int apiVersion) { this.apiVersion = apiVersion; }
    public void setPlayApiVersion(int apiVersion) { setApiVersion(apiVersion); }

    public String getFeedVideoModel() { return feedVideoModel; }
    public void setFeedVideoModel(String feedVideoModel) { this.feedVideoModel = feedVideoModel; }
    public void setVideoModelJson(String json) { setFeedVideoModel(json); }

    public String getVideoTag() { return videoTag; }
    public void setVideoTag(String videoTag) { this.videoTag = videoTag; }
    public void setSubTag(String tag) { setVideoTag(tag); }

    public boolean isAd() { return ad; }
    public void setAd(boolean ad) { this.ad = ad; }

    public void setAsyncPrepare(boolean asyncPrepare) { this.asyncPrepare = asyncPrepare; }

    /** False when the video id is a url to play directly, not an id to resolve. */
    public boolean getNeedPlayId() { return needPlayId; }
    public void setNeedPlayId(boolean needPlayId) { this.needPlayId = needPlayId; }

    public boolean isShowAdButton() { return showAdButton; }
    public void setShowAdButton(boolean showAdButton) { this.showAdButton = showAdButton; }

    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
}

/*
 * Holds one video's playback data (URI, size, duration, URL list, cover image, codec and
 * definition codes, a feed video model string and a CDN type), mapped from JSON keys by
 * @SerializedName and read through Gson. codecType drives three derived values: isLongVideo,
 * getFormatType and getPlayApiVersion all test for the code 3. fromJson and defaultObject ask
 * PatchProxy first, as in ImageModel, and fromJson starts from defaultObject so a failed parse
 * still yields defaults.
 */
package com.evsaria.android.base.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evsaria.android.sp_module.utils.gson.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoModel implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("uri")
    private String uri;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    @SerializedName("url_list")
    private List<VideoUrl> urlList;
    @SerializedName("cover_image")
    private ImageModel mCoverImage;
    @SerializedName("duration")
    private double duration;
    @SerializedName("alarm_text")
    private String alarmText;

    /**
     * 1: h264
     * 2: h265
     * 3: long video, played as DASH
     */
    @SerializedName("codec_type")
    private int codecType;

    @SerializedName("definition")
    private int definition;

    @SerializedName("video_model")
    private String feedVideoModel;

    /**
     * Filled from the "ptp_type" JSON key although the field is named cdnType; defaultObject sets
     * it to 0.
     */
    @SerializedName("ptp_type")
    private int cdnType;

    /**
     * Values for codecType; the long-video code 3 has no constant and is tested as a literal
     * below.
     */
    public static final int CODEC_264 = 1;
    public static final int CODEC_265 = 2;

    /**
     * Values for definition; VideoUtils2.mapDefinition turns them into player indices.
     */
    public static final int DEFINITION_360 = 1;
    public static final int DEFINITION_480 = 2;
    public static final int DEFINITION_540 = 3;
    public static final int DEFINITION_720 = 4;
    public static final int DEFINITION_1080 = 5;

    public static final int FORMAT_MP4 = 0;
    public static final int FORMAT_DASH = 1;

    public static final int PLAY_API_VERSION_0 = 0;
    public static final int PLAY_API_VERSION_2 = 2;


    public VideoModel() {
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<VideoUrl> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<VideoUrl> urlList) {
        this.urlList = urlList;
    }

    public ImageModel getCoverImage() {
        return mCoverImage;
    }

    public void setCoverImage(ImageModel coverImage) {
        this.mCoverImage = coverImage;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public int getCodecType() {
        return codecType;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getFeedVideoModel() {
        return feedVideoModel;
    }

    public void setFeedVideoModel(String feedVideoModel) {
        this.feedVideoModel = feedVideoModel;
    }

    public int getCdnType() {
        return cdnType;
    }

    public void setCdnType(int cdnType) {
        this.cdnType = cdnType;
    }

    /**
     * Any other codecType, including the unset 0, counts as not long.
     */
    public boolean isLongVideo() {
        return codecType == 3;
    }

    /**
     * Code 3 selects FORMAT_DASH; every other code, whether 1, 2 or 0, gives FORMAT_MP4.
     */
    public int getFormatType() {
        return codecType == 3 ? FORMAT_DASH : FORMAT_MP4;
    }

    /**
     * Same rule as getFormatType: 3 gives PLAY_API_VERSION_2, anything else PLAY_API_VERSION_0.
     */
    public int getPlayApiVersion() {
        return codecType == 3 ? PLAY_API_VERSION_2 : PLAY_API_VERSION_0;
    }

    /**
     * A null object returns null. If Gson throws, the exception is dropped and the preset
     * defaultObject() comes back with codec 1 and definition 3. On success the defaults are
     * replaced, so fields missing from the JSON take Java defaults (codecType 0), not those of
     * defaultObject.
     */
    public static VideoModel fromJson(JSONObject videoObj) {
        JSONObject vObj = videoObj;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vObj}, null, changeQuickRedirect, true, 23009);
        if (result.isSupported) {
            return (VideoModel) result.result;
        }

        if (vObj == null) {
            return null;
        }

        Gson gson = GsonProvider.getInstance().getGson();
        VideoModel videoEntity = defaultObject();
        try {
            videoEntity = gson.fromJson(vObj.toString(), VideoModel.class);
        } catch (Exception e) {
        }
        return videoEntity;
    }

    /**
     * Baseline used when parsing fails: empty URL list, an ImageModel.defaultObject cover, H.264
     * codec and 540 definition, which VideoUtils2.mapDefinition turns into index 6.
     */
    public static VideoModel defaultObject() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 23008);
        if (result.isSupported) {
            return (VideoModel) result.result;
        }

        VideoModel videoModel = new VideoModel();
        videoModel.urlList = new ArrayList<>();
        videoModel.mCoverImage = ImageModel.defaultObject();
        videoModel.codecType = CODEC_264;
        videoModel.definition = DEFINITION_540;
        videoModel.feedVideoModel = null;
        videoModel.cdnType = 0;

        return videoModel;
    }

    /**
     * One playable address with its expires value, read from the "expires" and "url" keys.
     */
    public static class VideoUrl implements Serializable {

        @SerializedName("expires")
        private int expires;
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getExpires() {
            return expires;
        }

        public void setExpires(int expires) {
            this.expires = expires;
        }
    }
}

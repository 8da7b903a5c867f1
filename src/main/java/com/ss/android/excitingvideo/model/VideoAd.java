/*
 * Parses one ad's video fields on top of what BaseAd reads. Both the raw and the dynamic parse
 * paths run the base parse first, then the shared readVideo. Video fields come from a nested
 * "video_info" object or from the top level, while the reward and tracking fields always come from
 * the top level. The other methods derive flags from the parsed values: validity, orientation,
 * stage reward and reward type. ensureInspireTimeUnderVideoDuration clamps the reward time to the
 * video length.
 */
package com.ss.android.excitingvideo.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A rewarded-video ad: its video (id, play model, size, duration), the seconds to watch before the
 * reward (inspire time), the tracking urls, the reward style flags and the template meta. The
 * monitor params follow this ad through the show.
 */
public class VideoAd extends BaseAd {
    private String videoId;
    private String videoModel;
    private String videoGroupId;
    private int width;
    private int height;
    private int duration;
    private int inspireTime;
    private int effectivePlayTime;
    private boolean showMask;
    private boolean mute;
    private String rewardType;
    private boolean disableNativeSendReward;
    /**
     * The only field with a non-default start value: the reward is dispatched unless
     * setDispatchReward(false) is called.
     */
    private boolean dispatchReward = true;
    private boolean lynxStageReward;
    private JSONArray stageScoreAmount;
    /**
     * The lists start empty so the getters have a list before any parse; readVideo replaces each
     * with the result of stringList.
     */
    private List<String> playTrackUrl = new ArrayList<>();
    private List<String> playOverTrackUrl = new ArrayList<>();
    private List<String> effectPlayTrackUrl = new ArrayList<>();
    private AdMeta adMeta;
    private JSONObject rawJson;
    private ExcitingAdExtraDataModel adExtraDataModel;

    public VideoAd() {
        super();
    }

    public VideoAd(JSONObject jsonObject) {
        super(jsonObject);
        // Stored after the super constructor returns, as the same object that was passed in; it is
        // not a copy.
        rawJson = jsonObject;
    }

    @Override
    public void extractRawAdData(JSONObject json) {
        // The base fields are parsed first, then the video fields.
        super.extractRawAdData(json);
        readVideo(json);
    }

    @Override
    public void extractDynamicAdData(JSONObject json) {
        // Same order as the raw path, so both kinds of ad JSON fill the same video fields.
        super.extractDynamicAdData(json);
        readVideo(json);
    }

    private void readVideo(JSONObject json) {
        // With no "video_info" object, the video fields are read from the ad object itself. For
        // example, {"video_id":"v1"} and {"video_info":{"video_id":"v1"}} both give videoId "v1".
        JSONObject video = json.optJSONObject("video_info");
        if (video == null) {
            video = json;
        }
        // Prefers "video_id" and falls back to "id". With neither present, optString yields an
        // empty string, which isValid then treats as missing.
        videoId = video.optString("video_id", video.optString("id"));
        videoModel = video.optString("video_model");
        videoGroupId = video.optString("video_group_id");
        width = video.optInt("width");
        height = video.optInt("height");
        // The video object's duration wins, and the top-level one is the fallback. When video is
        // the ad object itself, both lookups read the same key.
        duration = video.optInt("duration", json.optInt("duration"));
        // Read from the ad object even when "video_info" exists; a missing key gives 0, which
        // means no waiting before the reward.
        inspireTime = json.optInt("inspire_time");
        effectivePlayTime = json.optInt("effective_play_time");
        showMask = json.optBoolean("show_mask");
        mute = json.optBoolean("mute");
        rewardType = json.optString("reward_type");
        disableNativeSendReward = json.optBoolean("disable_native_send_reward");
        // Stays null when the key is absent; stageScoreAmountNotNull and isStageRewardAd guard
        // against that.
        stageScoreAmount = json.optJSONArray("stage_score_amount");
        playTrackUrl = stringList(json.optJSONArray("play_track_url_list"));
        playOverTrackUrl = stringList(json.optJSONArray("playover_track_url_list"));
        effectPlayTrackUrl = stringList(json.optJSONArray("effective_play_track_url_list"));
        adMeta = AdMeta.fromJson(json.optJSONObject("ad_meta"));
    }

    @Override
    public boolean isValid() {
        // Needs the base id check plus at least one non-empty video reference. An ad with only a
        // video model and no video id still counts as valid.
        return isIdValid() && (!TextUtils.isEmpty(videoId) || !TextUtils.isEmpty(videoModel));
    }

    /** The reward is never due later than the end of the video. */
    public void ensureInspireTimeUnderVideoDuration() {
        // Example: duration 15 and inspire time 30 give an inspire time of 15. A duration of 0,
        // meaning unknown, leaves the inspire time untouched.
        if (duration > 0 && inspireTime > duration) {
            inspireTime = duration;
        }
    }

    public boolean isHorizonVideo() {
        // Only a strictly wider video counts, so a square video, or one with 0×0 when sizes are
        // missing, is treated as vertical.
        return width > height;
    }

    public boolean isStageRewardAd() {
        // Needs at least two entries. An array of one entry passes stageScoreAmountNotNull but is
        // not a stage reward.
        return stageScoreAmountNotNull() && stageScoreAmount.length() > 1;
    }

    public boolean stageScoreAmountNotNull() {
        return stageScoreAmount != null && stageScoreAmount.length() > 0;
    }

    public boolean isOptionalRewardType() {
        // Exact, case-sensitive match. A missing "reward_type" reads as an empty string, so this
        // and isMultiRewardType are both false.
        return "optional".equals(rewardType);
    }

    public boolean isMultiRewardType() {
        return "multi".equals(rewardType);
    }

    public String getVideoId() { return videoId; }
    public String getVideoModel() { return videoModel; }
    public String getVideoGroupId() { return videoGroupId; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getDuration() { return duration; }
    public int getInspireTime() { return inspireTime; }
    /**
     * Setting the value here skips the clamp in ensureInspireTimeUnderVideoDuration.
     */
    public void setInspireTime(int inspireTime) { this.inspireTime = inspireTime; }
    public int getEffectivePlayTime() { return effectivePlayTime; }
    public boolean isShowMask() { return showMask; }
    public boolean isMute() { return mute; }
    public boolean isDisableNativeSendReward() { return disableNativeSendReward; }
    public boolean isDispatchReward() { return dispatchReward; }
    public void setDispatchReward(boolean dispatchReward) { this.dispatchReward = dispatchReward; }
    public boolean isLynxStageReward() { return lynxStageReward; }
    public void setLynxStageReward(boolean lynxStageReward) { this.lynxStageReward = lynxStageReward; }
    public JSONArray getStageScoreAmount() { return stageScoreAmount; }
    public List<String> getPlayTrackUrl() { return playTrackUrl; }
    public List<String> getPlayOverTrackUrl() { return playOverTrackUrl; }
    public List<String> getEffectPlayTrackUrl() { return effectPlayTrackUrl; }
    public AdMeta getAdMeta() { return adMeta; }
    public JSONObject getRawJson() { return rawJson; }
    public ExcitingAdExtraDataModel getAdExtraDataModel() { return adExtraDataModel; }
    public void setAdExtraDataModel(ExcitingAdExtraDataModel model) { this.adExtraDataModel = model; }

}

/*
 * Holds the parameters of a "reward once more" ad flow: string values keyed by the constants
 * below, plus thread-visible flags and counters for that flow. parsingAdParamsModel and
 * parsingBaseAd fill a shared ConcurrentHashMap, either from an ExcitingAdParamsModel or from the
 * rit in a VideoAd's log extra, and the put methods add to it later. Getters read that map back,
 * and some of them derive values, such as the padded creator id and the integer banner type.
 * Counter and flag updates are synchronized while plain reads rely on volatile fields, and
 * buildRequestUrl turns any such map into URL query parameters.
 */
package com.ss.android.excitingvideo.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ss.android.excitingvideo.utils.RewardLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardOnceMoreAdParams {
    private static final String REWARD_INFO = "reward_info";
    /**
     * Values stored in mRewardOneMore: 0 makes canRewardOneMore true, 2 makes canChangeVideo true,
     * and the default 1 makes both false.
     */
    public static final int ACHIEVE_REWARD_ONE_MORE_TAG = 0;
    public static final int DEFAULT_REWARD_TAG = 1;
    public static final int CHANGE_REWARD_TAG = 2;
    /** 广告预加载状态 **/
    public static final int AD_PRELOAD_DEFAULT = 0;
    /**
     * Values for mPreloadVideoAdStatus, which resetFlags returns to AD_PRELOAD_DEFAULT.
     */
    public static final int AD_PRELOAD_START = 1;
    public static final int AD_PRELOAD_SUCCESS = 2;
    public static final int AD_PRELOAD_FAILED = 3;

    // 任务获得奖励设置 是否可以看激励视频 是否可以看普通视频等 全局参数控制
    private volatile boolean sEnableRewardOneMore = true;
    // 内部预控开关，true走内部预控，false走外部，默认false
    private volatile boolean mEnableInnerPrecontrol = false;
    // 是否已领取奖励
    private volatile boolean mHasSentAward = false;
    // 记录是第几次获得奖励
    private volatile int sRewardOneMoreCount = 1;
    // 记录激励视频任务的唯一标志
    private volatile int mRewardOneMore = DEFAULT_REWARD_TAG;
    // 记录预加载状态值
    private volatile int mPreloadVideoAdStatus = AD_PRELOAD_DEFAULT;
    /**
     * Set only through setRewardExtra; neither parsing method fills it.
     */
    @Nullable
    private String mRewardExtra;

    /**
     * 奖励入口控制
     */
    private volatile int mChangeTimes = 0;
    /**
     * 举报-换一换提示弹窗
     */
    private volatile int mFeedbackChangeTimes = 0;

    /**
     * Keys into mParamsMap; the CHANGE_FROM_* values are not keys but labels for where a change
     * was requested.
     */
    public static final String AD_RIT = "ad_rit";
    public static final String TASK_KEY = "task_key";
    public static final String TASK_RESPONSE = "task_response";
    public static final String TASK_PARAMS = "task_params";
    public static final String RIT = "rit";
    public static final String AD_FROM = "ad_from";
    public static final String CREATOR_ID = "creator_id";
    public static final String GROUP_ID = "group_id";
    public static final String CHANGE_FROM_RETAIN = "retain";
    public static final String CHANGE_FROM_REPORT = "report";
    public static final String CHANGE_FROM_DISLIKE = "dislike";
    public static final String BANNER_TYPE = "banner_type";
    public static final String COIN_STAGE_EXTRA = "coin_stage_extra";

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every writer below skips null
     * or empty strings before putting.
     */
    private final Map<String, String> mParamsMap = new ConcurrentHashMap<>();

    private Map<String, Object> mMpParamsDataMap;

    private boolean mHasNextReward = false;
    @Nullable
    private JSONObject mCustomEventExtra;

    private VideoAd mVideoAd;


    public RewardOnceMoreAdParams() {
    }


    /**
     * Copies only non-empty values, so a field missing from the model leaves any earlier map entry
     * in place; mEnableInnerPrecontrol and mCustomEventExtra are instead overwritten every call,
     * even with false or null.
     */
    public void parsingAdParamsModel(ExcitingAdParamsModel adParamsModel) {
        if (adParamsModel == null) {
            return;
        }
        JSONObject adRitJsonExtra = adParamsModel.getJsonExtra();
        if (adRitJsonExtra != null) {
            String rit = adRitJsonExtra.optString(AD_RIT);
            if (!TextUtils.isEmpty(rit)) {
                mParamsMap.put(AD_RIT, rit);
            }
            String taskKey = adRitJsonExtra.optString(TASK_KEY);
            if (!TextUtils.isEmpty(taskKey)) {
                mParamsMap.put(TASK_KEY, taskKey);
            }
        }
        if (!TextUtils.isEmpty(adParamsModel.getAdFrom())) {
            mParamsMap.put(AD_FROM, adParamsModel.getAdFrom());
        }
        if (!TextUtils.isEmpty(adParamsModel.getCreatorId())) {
            mParamsMap.put(CREATOR_ID, adParamsModel.getCreatorId());
        }
        // Goes through putBannerType so that -1 (unset) is not stored.
        putBannerType(adParamsModel.getBannerType());
        if (adParamsModel.getMpParamsDataMap() != null) {
            mMpParamsDataMap = adParamsModel.getMpParamsDataMap();
        }
        if (!TextUtils.isEmpty(adParamsModel.getGroupId())) {
            putGroupId(adParamsModel.getGroupId());
        }
        putRewardInfo(adParamsModel.getRewardInfo());
        mEnableInnerPrecontrol = adParamsModel.getEnableInnerPrecontrol();
        if (!TextUtils.isEmpty(adParamsModel.getTaskParams())) {
            putTaskParams(adParamsModel.getTaskParams());
        }
        mCustomEventExtra = adParamsModel.getCustomerEventExtra();
    }

    public Map<String, Object> getMpParamsDataMap() {
        return mMpParamsDataMap;
    }

    public void parsingBaseAd(VideoAd videoAd) {
        if (videoAd == null) {
            return;
        }
        mVideoAd = videoAd;
        String logExtra = videoAd.getLogExtra();
        parsingLogExtraToRit(logExtra);
    }

    public JSONObject getCustomEventExtra() {
        return mCustomEventExtra;
    }

    /**
     * optString returns "" for a missing rit and putRit ignores "", so only a non-empty rit
     * replaces a stored one; malformed JSON is only logged.
     */
    private void parsingLogExtraToRit(String logExtra) {
        try {
            String rit = new JSONObject(logExtra).optString(RIT);
            putRit(rit);
        } catch (JSONException e) {
            RewardLogUtils.debug(e.getMessage());
        }
    }

    public String getAdFrom() {
        return getParamsMap().get(AD_FROM);
    }

    public String getGroupId() {
        return getParamsMap().get(GROUP_ID);
    }

    /**
     * Appends "000" only when the result still parses as a long: "123" becomes "123000", "abc" is
     * returned as is, and a 19-digit numeric id overflows after padding and is also returned
     * unpadded.
     */
    public String getCreatorId() {
        String creatorId = getOriginalCreatorId();
        if (TextUtils.isEmpty(creatorId)) {
            return "";
        }
        try {
            String tmp = creatorId + "000";
            Long.parseLong(tmp);
            return tmp;
        } catch (NumberFormatException e) {
            return creatorId;
        }
    }

    /**
     * Falls back to the AD_RIT value when no creator id was stored, so getCreatorId may pad an ad
     * rit instead.
     */
    @Nullable
    public String getOriginalCreatorId() {
        String creatorId = getParamsMap().get(CREATOR_ID);
        if (!TextUtils.isEmpty(creatorId)) {
            return creatorId;
        }
        return getParamsMap().get(AD_RIT);
    }

    /**
     * Returns -1 both when no banner type was stored and when the stored text is not an integer,
     * matching the -1 that putBannerType treats as unset.
     */
    public int getBannerType() {
        String bannerType = getParamsMap().get(BANNER_TYPE);
        if (TextUtils.isEmpty(bannerType)) {
            return -1;
        }

        try {
            return Integer.parseInt(bannerType);
        } catch (NumberFormatException e) {
            RewardLogUtils.debug(e.getMessage());
        }
        return -1;
    }

    public String getTaskKey() {
        return getParamsMap().get(TASK_KEY);
    }

    public String getTaskResponse() {
        return getParamsMap().get(TASK_RESPONSE);
    }

    public String getTaskParams() {
        return getParamsMap().get(TASK_PARAMS);
    }

    public String getRit() {
        return getParamsMap().get(RIT);
    }

    public String getRewardInfo() {
        return getParamsMap().get(REWARD_INFO);
    }

    public void setRewardExtra(@Nullable String rewardExtra) {
        mRewardExtra = rewardExtra;
    }

    @Nullable
    public String getRewardExtra() {
        return mRewardExtra;
    }

    public int getChangeTimes() {
        return mChangeTimes;
    }

    public int getFeedbackChangedTimes() {
        return mFeedbackChangeTimes;
    }

    /**
     * The counters are volatile, but ++ is a read then a write, so increments and resets are
     * synchronized to avoid lost updates; the getters read without locking.
     */
    public synchronized void addChangeTimes() {
        mChangeTimes++;
    }

    public synchronized void addFeedbackChangeTimes() {
        mFeedbackChangeTimes++;
    }

    public synchronized void resetChangeTimes() {
        mChangeTimes = 0;
    }

    public synchronized void resetFeedbackChangeTimes() {
        mFeedbackChangeTimes = 0;
    }

    /**
     * Like the other put methods, ignores null or empty input, which keeps existing values and
     * keeps nulls out of the ConcurrentHashMap.
     */
    public void putGroupId(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        getParamsMap().put(GROUP_ID, groupId);
    }


    public void putCoinStageExtraStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        getParamsMap().put(COIN_STAGE_EXTRA, str);
    }

    public String getCoinStageExtraStr() {
        return getParamsMap().get(COIN_STAGE_EXTRA);
    }


    public void putRewardInfo(String rewardInfo) {
        if (TextUtils.isEmpty(rewardInfo)) {
            return;
        }
        getParamsMap().put(REWARD_INFO, rewardInfo);
    }

    /**
     * Stored as text because the map holds only strings; getBannerType parses it back.
     */
    public void putBannerType(int bannerType) {
        // -1 means the banner type is unset
        if (bannerType == -1) {
            return;
        }
        getParamsMap().put(BANNER_TYPE, String.valueOf(bannerType));
    }

    public void putTaskKey(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        getParamsMap().put(TASK_KEY, taskKey);
    }

    public void putTaskResponse(String taskResponse) {
        if (TextUtils.isEmpty(taskResponse)) {
            return;
        }
        getParamsMap().put(TASK_RESPONSE, taskResponse);
    }

    public void putTaskParams(String taskParams) {
        if (TextUtils.isEmpty(taskParams)) {
            return;
        }
        getParamsMap().put(TASK_PARAMS, taskParams);
    }

    public void putRit(String rit) {
        if (TextUtils.isEmpty(rit)) {
            return;
        }
        getParamsMap().put(RIT, rit);
    }

    /**
     * Returns "" when params is null or url is empty. Otherwise each entry with a non-empty key is
     * appended after any existing query, e.g. a url already carrying x=1 plus {rit=7} ends with
     * ?x=1&rit=7; Uri.Builder percent-encodes keys and values.
     */
    public static String buildRequestUrl(String url, Map<String, String> params) {
        if (params == null || TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> stringMap : params.entrySet()) {
            if (stringMap != null && !TextUtils.isEmpty(stringMap.getKey())) {
                builder.appendQueryParameter(stringMap.getKey(), stringMap.getValue());
            }
        }
        Uri u = builder.build();
        String s = u.toString();
        return s;
    }

    /**
     * Returns the live map, not a copy, so callers' writes affect every getter; direct put calls
     * skip the empty checks and a null value will throw.
     */
    public Map<String, String> getParamsMap() {
        return mParamsMap;
    }

    public void setEnableRewardOneMore(boolean enableRewardOneMore) {
        sEnableRewardOneMore = enableRewardOneMore;
    }

    public boolean getEnableRewardOneMore() {
        return sEnableRewardOneMore;
    }

    public boolean getEnableInnerPrecontrol() {
        return mEnableInnerPrecontrol;
    }

    /**
     * Starts at 1, so the first call moves the count to 2.
     */
    public synchronized void addRewardOneMoreCount() {
        sRewardOneMoreCount++;
    }

    public int getRewardOneMoreCount() {
        return sRewardOneMoreCount;
    }

    public synchronized void setRewardOneMore(int rewardMore) {
        mRewardOneMore = rewardMore;
    }

    public int getRewardOneMore() {
        return mRewardOneMore;
    }

    /**
     * True only for ACHIEVE_REWARD_ONE_MORE_TAG (0).
     */
    public boolean canRewardOneMore() {
        return mRewardOneMore == ACHIEVE_REWARD_ONE_MORE_TAG;
    }

    /**
     * True only for CHANGE_REWARD_TAG (2).
     */
    public boolean canChangeVideo() {
        return mRewardOneMore == CHANGE_REWARD_TAG;
    }

    // 设置预加载状态
    public synchronized void setPreloadVideoAdStatus(int status) {
        mPreloadVideoAdStatus = status;
    }

    public int getPreloadVideoAdStatus() {
        return mPreloadVideoAdStatus;
    }

    /**
     * Synchronized so that the tag check and the award flag are read together under the same lock
     * used by setSendAward and setRewardOneMore.
     */
    public synchronized boolean canSendAward() {
        return canRewardOneMore() && !mHasSentAward;
    }

    public synchronized void setSendAward(boolean sendAward) {
        mHasSentAward = sendAward;
    }

    public boolean hasSentAward() {
        return mHasSentAward;
    }

    public boolean hasNextReward() {
        return mHasNextReward;
    }

    public void setHasNextReward(boolean hasNextReward) {
        mHasNextReward = hasNextReward;
    }

    /**
     * Only the preload status is reset; counters, the reward tag and the award flag keep their
     * values.
     */
    public void resetFlags() {
        // 重置广告预加载状态
        setPreloadVideoAdStatus(AD_PRELOAD_DEFAULT);
    }

    /**
     * Set by parsingBaseAd and null until it has been called with a non-null ad.
     */
    public VideoAd getVideoAd() {
        return mVideoAd;
    }

}

/*
 * Holds one immutable set of ad-request parameters, assembled through the nested Builder and
 * passed between Android components as a Parcelable. Callers chain Builder setters, then call
 * build(), which copies every Builder field into the private constructor; afterwards the model
 * exposes getters only. The Parcel constructor and writeToParcel must read and write the same
 * fields in the same order, because a Parcel carries no field names. The feed request list, the
 * novel request model, the map of parameters and the customer event extra are not written to the
 * parcel, so a model recreated from a parcel has them null.
 */
package com.ss.android.excitingvideo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is private and has no setter, so values are fixed once the object is built or
 * unparceled.
 */
public class ExcitingAdParamsModel implements Parcelable {


    private String mGroupId;
    /**
     * Defaults to true here and in the Builder, so a model built without calling isNeedHide(false)
     * reports true.
     */
    private boolean mIsNeedHide = true;
    /**
     * Holds whatever list reference the Builder received; nothing copies it, so later changes to
     * that list through the caller's reference show up here.
     */
    private List<FeedAdRequestModel> mFeedAdRequestModelList;
    private NovelAdRequestModel mNovelAdRequestModel;
    private String mAdInspire;
    private String mCreatorId;
    private int mBannerType;
    private String mAdFrom;
    private int mRequestDataCount;
    private String mPatchType;
    private boolean mFullScreen;
    /**
     * Same reference as the map given to the Builder; it is dropped when the model is parceled.
     */
    private Map<String, Object> mMpParamsDataMap;
    private boolean mIsPreload;
    /**
     * Stored as a live JSONObject but parceled as its string form and reparsed on the other side.
     */
    private JSONObject mJsonExtra;
    private boolean mEnableRewardOneMore = true;
    private boolean mEnableInnerPrecontrol = false;
    private boolean mRewardVideo = false;
    private String mCoinExtraStr;
    private String mTaskParams;
    private String mRewardInfo;
    private String mRewardExtra;

    /**
     * The two counters and the long id start at zero and are parceled in the order changed times,
     * feedback changed times, then feedback cid.
     */
    private int mChangedTimes = 0;
    private int mFeedbackChangedTimes = 0;
    private long mFeedbackCid = 0L;
    private boolean mDisableTemplateCache = false;
    /**
     * Kept only in memory: it is neither parceled nor shown by toString.
     */
    private JSONObject mCustomerEventExtra;

    /**
     * Leaves every field at its declared initializer, so banner type is 0 here, whereas a
     * Builder-made model defaults it to -1.
     */
    public ExcitingAdParamsModel() {
    }

    public String getGroupId() {
        return mGroupId;
    }

    public boolean isNeedHide() {
        return mIsNeedHide;
    }

    public String getRewardInfo() {
        return mRewardInfo;
    }

    public String getRewardExtra() {
        return mRewardExtra;
    }

    public String getAdFrom() {
        return mAdFrom;
    }

    public List<FeedAdRequestModel> getFeedAdRequestModelList() {
        return mFeedAdRequestModelList;
    }

    public String getCreatorId() {
        return mCreatorId;
    }

    public JSONObject getJsonExtra() {
        return mJsonExtra;
    }

    public int getRequestDataCount() {
        return mRequestDataCount;
    }

    public String getPatchType() {
        return mPatchType;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public Map<String, Object> getMpParamsDataMap() {
        return mMpParamsDataMap;
    }

    public String getAdInspire() {
        return mAdInspire;
    }

    public NovelAdRequestModel getNovelAdRequestModel() {
        return mNovelAdRequestModel;
    }

    public int getBannerType() {
        return mBannerType;
    }

    public boolean isPreload() {
        return mIsPreload;
    }

    public boolean getEnableRewardOneMore() {
        return mEnableRewardOneMore;
    }

    public boolean getEnableInnerPrecontrol() {
        return mEnableInnerPrecontrol;
    }

    public boolean getRewardVideo() {
        return mRewardVideo;
    }
    public String getCoinExtraStr(){
        return  mCoinExtraStr;
    }

    public String getTaskParams() {
        return mTaskParams;
    }

    public int getChangedTimes() {
        return mChangedTimes;
    }

    public long getFeedbackCid() {
        return mFeedbackCid;
    }

    public int getFeedbackChangedTimes() {
        return mFeedbackChangedTimes;
    }

    public boolean isDisableTemplateCache() {
        return mDisableTemplateCache;
    }

    public JSONObject getCustomerEventExtra() {
        return mCustomerEventExtra;
    }

    /**
     * Called only from Builder.build(); it assigns every Builder field directly, so object fields
     * such as lists, maps and JSON share references with the Builder.
     */
    private ExcitingAdParamsModel(Builder builder) {
        mGroupId = builder.mGroupId;
        mIsNeedHide = builder.mIsNeedHide;
        mFeedAdRequestModelList = builder.mFeedAdRequestModelList;
        mNovelAdRequestModel = builder.mNovelAdRequestModel;
        mCreatorId = builder.mCreatorId;
        mBannerType = builder.mBannerType;
        mAdFrom = builder.mAdFrom;
        mRequestDataCount = builder.mRequestDataCount;
        mPatchType = builder.mPatchType;
        mFullScreen = builder.mFullScreen;
        mMpParamsDataMap = builder.mMpParamsDataMap;
        mAdInspire = builder.mAdInspire;
        mIsPreload = builder.mIsPreload;
        mJsonExtra = builder.mJsonExtra;
        mEnableRewardOneMore = builder.mEnableRewardOneMore;
        mEnableInnerPrecontrol = builder.mEnableInnerPrecontrol;
        mRewardVideo = builder.mRewardVideo;
        mCoinExtraStr = builder.mCoinExtraStr;
        mTaskParams = builder.mTaskParams;
        mRewardInfo = builder.mRewardInfo;
        mRewardExtra = builder.mRewardExtra;
        mChangedTimes = builder.mChangedTimes;
        mFeedbackChangedTimes = builder.mFeedbackChangedTimes;
        mFeedbackCid = builder.mFeedbackCid;
        mDisableTemplateCache = builder.mDisableTemplateCache;
        mCustomerEventExtra = builder.mCustomerEventExtra;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or reordering one
     * read without the matching write shifts every later value into the wrong field.
     */
    protected ExcitingAdParamsModel(Parcel in) {
        mGroupId = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        mIsNeedHide = in.readByte() != 0;
        mAdInspire = in.readString();
        mCreatorId = in.readString();
        mBannerType = in.readInt();
        mAdFrom = in.readString();
        mRequestDataCount = in.readInt();
        mPatchType = in.readString();
        mFullScreen = in.readByte() != 0;
        mIsPreload = in.readByte() != 0;
        // The string is consumed before parsing, so a malformed JSON value only leaves mJsonExtra
        // null and the reads after it stay aligned with the writer.
        try {
            String extraString = in.readString();
            // An empty string, which the writer sends when there was no extra, is treated as
            // absent and leaves mJsonExtra null instead of producing an empty object.
            if (!TextUtils.isEmpty(extraString)) {
                mJsonExtra = new JSONObject(extraString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // From here the reads continue in writer order: three flag bytes, four strings, two ints,
        // one long and a final flag byte.
        mEnableRewardOneMore = in.readByte() != 0;
        mEnableInnerPrecontrol = in.readByte() != 0;
        mRewardVideo = in.readByte() != 0;
        mCoinExtraStr = in.readString();
        mTaskParams = in.readString();
        mRewardInfo = in.readString();
        mRewardExtra = in.readString();
        mChangedTimes = in.readInt();
        mFeedbackChangedTimes = in.readInt();
        mFeedbackCid = in.readLong();
        mDisableTemplateCache = in.readByte() != 0;
    }

    /**
     * The Android framework uses this static instance to rebuild models and arrays of models from
     * a parcel; it must stay public static final and named CREATOR.
     */
    public static final Creator<ExcitingAdParamsModel> CREATOR = new Creator<ExcitingAdParamsModel>() {
        @Override
        public ExcitingAdParamsModel createFromParcel(Parcel in) {
            return new ExcitingAdParamsModel(in);
        }

        @Override
        public ExcitingAdParamsModel[] newArray(int size) {
            return new ExcitingAdParamsModel[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; output is the same for every write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Strings may be null; Parcel writes and reads null strings symmetrically, so a null group
        // id comes back as null.
        parcel.writeString(mGroupId);
        parcel.writeByte((byte) (mIsNeedHide ? 1 : 0));
        parcel.writeString(mAdInspire);
        parcel.writeString(mCreatorId);
        parcel.writeInt(mBannerType);
        parcel.writeString(mAdFrom);
        parcel.writeInt(mRequestDataCount);
        parcel.writeString(mPatchType);
        parcel.writeByte((byte) (mFullScreen ? 1 : 0));
        parcel.writeByte((byte) (mIsPreload ? 1 : 0));
        // The JSON extra travels as a string; empty when absent
        String jsonStr = "";
        if (mJsonExtra != null) {
            jsonStr = mJsonExtra.toString();
        }
        // For example, an extra of {"a":1} is written as the text {"a":1}, and an absent extra as
        // an empty string that the reader skips.
        parcel.writeString(jsonStr);

        // These three flags must stay in this order to match the three readByte calls right after
        // the JSON string in the Parcel constructor.
        parcel.writeByte((byte) (mEnableRewardOneMore ? 1 : 0));
        parcel.writeByte((byte) (mEnableInnerPrecontrol ? 1 : 0));
        parcel.writeByte((byte) (mRewardVideo ? 1 : 0));
        parcel.writeString(mCoinExtraStr);
        parcel.writeString(mTaskParams);
        parcel.writeString(mRewardInfo);
        parcel.writeString(mRewardExtra);
        parcel.writeInt(mChangedTimes);
        parcel.writeInt(mFeedbackChangedTimes);
        parcel.writeLong(mFeedbackCid);
        // Last value written; a new parceled field belongs after it here and after the matching
        // read in the Parcel constructor.
        parcel.writeByte((byte) (mDisableTemplateCache ? 1 : 0));


    }

    /**
     * Lists every field except mCustomerEventExtra; collections and JSON values appear through
     * their own toString output.
     */
    @Override
    public String toString() {
        return "ExcitingAdParamsModel{" +
                "mGroupId='" + mGroupId + '\'' +
                ", mIsNeedHide=" + mIsNeedHide +
                ", mFeedAdRequestModelList=" + mFeedAdRequestModelList +
                ", mNovelAdRequestModel=" + mNovelAdRequestModel +
                ", mAdInspire='" + mAdInspire + '\'' +
                ", mCreatorId='" + mCreatorId + '\'' +
                ", mBannerType=" + mBannerType +
                ", mAdFrom='" + mAdFrom + '\'' +
                ", mRequestDataCount=" + mRequestDataCount +
                ", mPatchType='" + mPatchType + '\'' +
                ", mFullScreen=" + mFullScreen +
                ", mMpParamsDataMap=" + mMpParamsDataMap +
                ", mIsPreload=" + mIsPreload +
                ", mJsonExtra=" + mJsonExtra +
                ", mEnableRewardOneMore=" + mEnableRewardOneMore +
                ", mEnableInnerPrecontrol=" + mEnableInnerPrecontrol +
                ", mRewardVideo=" + mRewardVideo +
                ", mCoinExtraStr='" + mCoinExtraStr + '\'' +
                ", mTaskParams='" + mTaskParams + '\'' +
                ", mRewardInfo='" + mRewardInfo + '\'' +
                ", mRewardExtra='" + mRewardExtra + '\'' +
                ", mChangedTimes=" + mChangedTimes +
                ", mFeedbackChangedTimes=" + mFeedbackChangedTimes +
                ", mFeedbackCid=" + mFeedbackCid +
                ", mDisableTemplateCache=" + mDisableTemplateCache +
                '}';
    }

    /**
     * Collects values through chained setters, each of which returns this, and build() turns them
     * into a model; one Builder can build several models that share its object references.
     */
    public static final class Builder {
        private String mGroupId;
        private boolean mIsNeedHide = true;
        private List<FeedAdRequestModel> mFeedAdRequestModelList;
        private NovelAdRequestModel mNovelAdRequestModel;
        private String mAdInspire;
        private String mCreatorId;
        /**
         * Starts at -1, unlike the model's no-arg constructor, so a model built without
         * setBannerType reports -1.
         */
        private int mBannerType = -1;
        private String mAdFrom;
        /**
         * Stays 0 unless set; nothing here validates the count, so negative values pass through
         * unchanged.
         */
        private int mRequestDataCount;
        private String mRewardInfo;
        private String mRewardExtra;
        private String mPatchType;
        private boolean mFullScreen;
        private Map<String, Object> mMpParamsDataMap;
        private boolean mIsPreload;
        private JSONObject mJsonExtra;
        /**
         * True by default, matching the model's own initializer, so both construction paths agree
         * unless a caller changes it.
         */
        private boolean mEnableRewardOneMore = true;
        private boolean mEnableInnerPrecontrol = false;
        private boolean mRewardVideo = false;
        private String mCoinExtraStr;
        private String mTaskParams;
        private int mChangedTimes = 0;
        private int mFeedbackChangedTimes = 0;
        private long mFeedbackCid = 0L;
        private boolean mDisableTemplateCache = false;
        private JSONObject mCustomerEventExtra;

        /**
         * Declared with the qualified type, but it returns the same Builder as every other setter
         * and chains the same way.
         */
        public ExcitingAdParamsModel.Builder setCustomerEventExtra(JSONObject customerEventExtra) {
            mCustomerEventExtra = customerEventExtra;
            return this;
        }

        public Builder setGroupId(String groupId) {
            mGroupId = groupId;
            return this;
        }

        /**
         * Named like a getter but it is a setter that returns the Builder for chaining.
         */
        public Builder isNeedHide(boolean isNeedHide) {
            mIsNeedHide = isNeedHide;
            return this;
        }

        /**
         * Stores the caller's list as-is; null stays null in the built model.
         */
        public Builder setFeedAdRequestModelList(List<FeedAdRequestModel> feedAdRequestModelList) {
            mFeedAdRequestModelList = feedAdRequestModelList;
            return this;
        }

        public Builder setCreatorId(String creatorId) {
            mCreatorId = creatorId;
            return this;
        }

        public Builder setAdFrom(String adFrom) {
            mAdFrom = adFrom;
            return this;
        }

        /**
         * A null extra is parceled as an empty string and comes back null.
         */
        public Builder setJsonExtra(JSONObject jsonExtra) {
            mJsonExtra = jsonExtra;
            return this;
        }

        public Builder setEnableRewardOneMore(boolean enableRewardOneMore) {
            mEnableRewardOneMore = enableRewardOneMore;
            return this;
        }

        public Builder setEnableInnerPrecontrol(boolean enableInnerPrecontrol) {
            mEnableInnerPrecontrol = enableInnerPrecontrol;
            return this;
        }

        public Builder setRewardVideo(boolean rewardVideo) {
            mRewardVideo = rewardVideo;
            return this;
        }

        public Builder setRequestDataCount(int requestDataCount) {
            mRequestDataCount = requestDataCount;
            return this;
        }

        public Builder setRewardInfo(String rewardInfo) {
            mRewardInfo = rewardInfo;
            return this;
        }

        public Builder setRewardExtra(String rewardExtra) {
            mRewardExtra = rewardExtra;
            return this;
        }

        public Builder setPatchType(String patchType) {
            mPatchType = patchType;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            mFullScreen = fullScreen;
            return this;
        }

        /**
         * The map is held by reference and never parceled, so it only survives while the model
         * stays in memory.
         */
        public Builder setMpParamsDataMap(Map<String, Object> mpParamsDataMap) {
            mMpParamsDataMap = mpParamsDataMap;
            return this;
        }

        public Builder setAdInspire(String adInspire) {
            mAdInspire = adInspire;
            return this;
        }

        public Builder setNovelAdRequestModel(NovelAdRequestModel novelAdRequestModel) {
            mNovelAdRequestModel = novelAdRequestModel;
            return this;
        }

        public Builder setBannerType(int bannerType) {
            mBannerType = bannerType;
            return this;
        }

        public Builder setIsPreload(boolean isPreload) {
            mIsPreload = isPreload;
            return this;
        }

        public Builder setCoinExtraStr(String extraStr) {
            mCoinExtraStr = extraStr;
            return this;
        }

        public Builder setTaskParams(String taskParams) {
            mTaskParams = taskParams;
            return this;
        }

        /**
         * Values are copied straight into the model with no range check.
         */
        public Builder setChangedTimes(int changedTimes) {
            mChangedTimes = changedTimes;
            return this;
        }

        public Builder setFeedbackChangedTimes(int feedbackChangedTimes) {
            mFeedbackChangedTimes = feedbackChangedTimes;
            return this;
        }

        public Builder setFeedbackCid(long feedbackCid) {
            mFeedbackCid = feedbackCid;
            return this;
        }

        public Builder setDisableTemplateCache(boolean disableTemplateCache) {
            mDisableTemplateCache = disableTemplateCache;
            return this;
        }

        /**
         * Creates a fresh model from the current Builder state on each call; later setter calls do
         * not change models already built.
         */
        public ExcitingAdParamsModel build() {
            return new ExcitingAdParamsModel(this);
        }


    }
}

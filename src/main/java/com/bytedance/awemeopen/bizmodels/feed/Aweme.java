package com.bytedance.awemeopen.bizmodels.feed;

import com.bytedance.awemeopen.bizmodels.feed.anchor.AnchorDetail;
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct;
import com.bytedance.awemeopen.bizmodels.feed.rawdata.RawData;
import com.bytedance.awemeopen.bizmodels.feed.share.ShareInfo;
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.CpsShoppingCardInfo;
import com.bytedance.awemeopen.bizmodels.feed.shopping.card.ShoppingCardInfo;
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct;
import com.bytedance.awemeopen.bizmodels.music.Music;
import com.bytedance.awemeopen.bizmodels.profile.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One feed item (video, image note, live or ad) as the export_sdk endpoints send it. Written in
 * Java so that callers reach each value both as a property and through its getter; the callers'
 * other names for one value (awemeId/id for aid, authorInfo/getOwnerInfo for author,
 * logInfo/impressionInfo for logPb, collection for mixInfo) read the same field.
 */
public class Aweme implements Serializable {
    @SerializedName("aweme_id")
    private String aid = "";

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("desc")
    private String desc;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("aweme_type")
    private int awemeType;

    @SerializedName("author")
    private User author;

    @SerializedName("statistics")
    private AwemeStatistics statistics;

    @SerializedName("log_pb")
    private ImpressionInfo logPb;

    @SerializedName("video")
    private Video video = new Video();

    @SerializedName("music")
    private Music music;

    @SerializedName("images")
    private List<ImageUrlStruct> images;

    @SerializedName("anchor_info")
    private AnchorDetail anchor;

    @SerializedName("share_info")
    private ShareInfo shareInfo;

    @SerializedName("mix_info")
    private MixStruct mixInfo;

    @SerializedName("status")
    private AwemeStatus status;

    @SerializedName("text_extra")
    private List<TextExtraStruct> textExtra;

    @SerializedName("cha_list")
    private List<Challenge> challenges;

    @SerializedName("is_own_post")
    private boolean ownPost;

    @SerializedName("collect_stat")
    private int collectStat;

    @SerializedName("item_metadata")
    private ItemMetadata itemMetadata;

    @SerializedName("raw_ad_data")
    private String rawAdData;

    @SerializedName("cell_room")
    private RawData cellRoom;

    @SerializedName("raw_data")
    private RawData rawData;

    @SerializedName("is_ads")
    private boolean ad;

    /** The server asks for the video's origin cover in cover grids. */
    @SerializedName("use_origin_cover")
    private boolean useOriginCover;

    /** Set on the client: where the item came from and how it was fetched. */
    private transient boolean origin;
    private transient boolean recommended;
    private transient String requestId;
    /** Set when the feed slid on to this item by itself (auto play). */
    private transient boolean autoPlayed;
    /** Pinned to the top of its list. */
    @SerializedName("is_top")
    private boolean top;
    /** Set once convertChallengeToHashTag has put the first challenge in front of desc. */
    private transient boolean challengeConverted;

    /** A music title the item shows instead of its music's own. */
    @SerializedName("custom_title")
    private String customTitle;

    @SerializedName("is_music_hidden")
    private boolean musicHidden;

    @SerializedName("risk_infos")
    private RiskInfo riskInfo;

    /** Who may comment on the item (null: anyone). */
    @SerializedName("comment_permission")
    private CommentPermission commentPermission;

    @SerializedName("user_digged")
    private boolean diggStatus;

    /** Set by the server for items whose long-press panel must not open. */
    @SerializedName("disable_long_press")
    private boolean longPressDisabled;

    @SerializedName("authority_status")
    private AuthorityStatus authorityStatus = new AuthorityStatus();

    @SerializedName("extra_info")
    private String extraInfo;

    @SerializedName("allow_comment")
    private boolean commentable = true;

    @SerializedName("is_restricted")
    private boolean restricted;

    @SerializedName("log_extra")
    private String logExtra = "";

    @SerializedName("source_info")
    private SourceInfo sourceInfo = new SourceInfo();

    /** The goods anchored on the item's shopping card (the first one is shown). */
    @SerializedName("shopping_card_infos")
    private List<ShoppingCardInfo> shoppingCardInfos;

    @SerializedName("cps_shopping_card_info")
    private CpsShoppingCardInfo cpsShoppingCardInfo;

    /** Whether the shopping card may load and show the item's promotion list by itself. */
    @SerializedName("is_promotion_allowed")
    private boolean promotionAllowed;

    /** The scene the item's promotion list is requested for. */
    @SerializedName("shopping_source")
    private String shoppingSource;

    /** Set when the item comes from the user's familiar (friends) circle. */
    @SerializedName("is_familiar")
    private boolean familiar;

    /** The item's feed cards by card kind (2: the left component's book cards, 3: the topic bar). */
    @SerializedName("card_map")
    private java.util.Map<Integer, List<FeedCard>> cardMap;

    /** The host list's trace id this item answers to (FeedRepository orders items by it). */
    @SerializedName("trace_id")
    private String traceId = "";

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAwemeId() {
        return aid;
    }

    public String getId() {
        return aid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAwemeType() {
        return awemeType;
    }

    public User getAuthor() {
        return author;
    }

    public User getAuthorInfo() {
        return author;
    }

    public User getOwnerInfo() {
        return author;
    }

    /** The author's open id, or null without an author. */
    public String getAuthorOpenId() {
        return author == null ? null : author.getOpenId();
    }

    public AwemeStatistics getStatistics() {
        return statistics;
    }

    public ImpressionInfo getLogPb() {
        return logPb;
    }

    public void setLogPb(ImpressionInfo logPb) {
        this.logPb = logPb;
    }

    public ImpressionInfo getLogInfo() {
        return logPb;
    }

    public ImpressionInfo getImpressionInfo() {
        return logPb;
    }

    public void setImpressionInfo(ImpressionInfo logPb) {
        this.logPb = logPb;
    }

    public Video getVideo() {
        return video;
    }

    public Music getMusic() {
        return music;
    }

    public List<ImageUrlStruct> getImages() {
        return images;
    }

    public List<ImageUrlStruct> getImageList() {
        return images;
    }

    public AnchorDetail getAnchor() {
        return anchor;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public MixStruct getMixInfo() {
        return mixInfo;
    }

    public MixStruct getCollection() {
        return mixInfo;
    }

    public AwemeStatus getStatus() {
        return status;
    }

    public AwemeStatus getStatusInfo() {
        return status;
    }

    public List<TextExtraStruct> getTextExtra() {
        return textExtra;
    }

    public void setTextExtra(List<TextExtraStruct> textExtra) {
        this.textExtra = textExtra;
    }

    public List<Challenge> getChallenges() {
        return challenges;
    }

    public boolean isOwnPost() {
        return ownPost;
    }

    /** collect_stat 1 means the viewer has collected (favourited) this item. */
    public boolean isCollected() {
        return collectStat == 1;
    }

    public void setCollected(boolean collected) {
        this.collectStat = collected ? 1 : 0;
    }

    public ItemMetadata getItemMetadata() {
        return itemMetadata;
    }

    public String getRawAdData() {
        return rawAdData;
    }

    public RawData getCellRoom() {
        return cellRoom;
    }

    /** A live room item: it carries the room's cell (cell_room). */
    public boolean isLive() {
        return cellRoom != null;
    }

    public RawData getRawData() {
        return rawData;
    }

    public boolean isAd() {
        return ad;
    }

    public boolean isUseOriginCover() {
        return useOriginCover;
    }

    public boolean isOrigin() {
        return origin;
    }

    public void setOrigin(boolean origin) {
        this.origin = origin;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** Removed by its author (status is_delete). */
    public boolean isDeleted() {
        return status != null && status.isDelete();
    }

    /** A copy of this item with the same (serialized) fields, for a list that shows the item twice. */
    public Aweme duplicate() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(gson.toJson(this), Aweme.class);
    }

    /** Pinned: shown at the top of its list (the feed also marks the copy of an item it inserts for the host). */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isAutoPlayed() {
        return autoPlayed;
    }

    public void setAutoPlayed(boolean autoPlayed) {
        this.autoPlayed = autoPlayed;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public boolean isMusicHidden() {
        return musicHidden;
    }

    public RiskInfo riskInfo() {
        return riskInfo;
    }

    public CommentPermission getCommentPermission() {
        return commentPermission;
    }

    public String getTraceId() {
        return traceId == null ? "" : traceId;
    }

    /** The ids logs and filters report this item under: request id, log id (impression id) and author open id. */
    public ReportInfo getReportInfo() {
        return new ReportInfo(requestId, logPb == null ? null : logPb.getImprId(), getAuthorOpenId());
    }

    public static final class ReportInfo {
        public final String requestId;
        public final String logId;
        public final String authorOpenId;

        ReportInfo(String requestId, String logId, String authorOpenId) {
            this.requestId = requestId;
            this.logId = logId;
            this.authorOpenId = authorOpenId;
        }
    }

    public ImpressionInfo getImprInfo() {
        return logPb;
    }

    public String getLogExtra() {
        return logExtra == null ? "" : logExtra;
    }

    /** The crop applied to the video when it is shown full screen; null leaves it uncropped. */
    @SerializedName("playback_info")
    private AspectRatioInfo playbackInfo;

    public AspectRatioInfo getPlaybackInfo() {
        return playbackInfo;
    }

    /** The part of the frame that holds the picture (top/bottom as fractions); null means the whole frame. */
    @SerializedName("map_bounds")
    private MapBounds mapBounds;

    public MapBounds getMapBounds() {
        return mapBounds;
    }

    /** The feed keeps this item's video at its own size instead of resizing it to the page. */
    @SerializedName("disable_scale")
    private boolean scaleDisabled;

    public boolean isScaleDisabled() {
        return scaleDisabled;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo == null ? new SourceInfo() : sourceInfo;
    }

    /** Where a feed item came from: the host's group it was shown for and the SDK's group source. */
    public static final class SourceInfo implements Serializable {
        @SerializedName("host_group_id")
        private String hostGroupId = "";
        @SerializedName("group_source")
        private String groupSource = "";
        @SerializedName("source_id")
        private String sourceId = "";
        @SerializedName("source")
        private String source = "";

        public String getHostGroupId() { return hostGroupId; }
        public String getGroupSource() { return groupSource; }
        public String getSourceId() { return sourceId; }
        public String getSource() { return source; }
    }

    /** Whether the current user has liked this item. */
    public boolean getDiggStatus() {
        return diggStatus;
    }

    public boolean isLongPressDisabled() {
        return longPressDisabled;
    }

    public AuthorityStatus getAuthorityStatus() {
        return authorityStatus;
    }

    /** The page's log_pb that the fetchers copy onto each item: logPb under another name. */
    public ImpressionInfo getFeedInfo() {
        return logPb;
    }

    public void setFeedInfo(ImpressionInfo logPb) {
        this.logPb = logPb;
    }

    /** The extra info the server sends with some item types (ads, cards); null when absent. */
    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isCommentable() {
        return commentable;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean hasVideo() {
        return video != null && video.getPlayAddr() != null;
    }

    public List<ShoppingCardInfo> getShoppingCardInfos() {
        return shoppingCardInfos;
    }

    public CpsShoppingCardInfo getCpsShoppingCardInfo() {
        return cpsShoppingCardInfo;
    }

    public boolean isPromotionAllowed() {
        return promotionAllowed;
    }

    public String getShoppingSource() {
        return shoppingSource;
    }

    public boolean isFamiliar() {
        return familiar;
    }

    public java.util.Map<Integer, List<FeedCard>> getCardMap() {
        return cardMap;
    }

    public boolean isChallengeConverted() {
        return challengeConverted;
    }

    public void setChallengeConverted(boolean challengeConverted) {
        this.challengeConverted = challengeConverted;
    }

    /** The item as the host's views read it: its fields in the server's JSON form. */
    public String toHostModel() {
        return new com.google.gson.Gson().toJson(this);
    }

    /** The ad part of an ad item, read from its raw ad data; null for other items. */
    public AdInfo getAd() {
        if (!ad || rawAdData == null || rawAdData.isEmpty()) {
            return null;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(rawAdData);
            return new AdInfo(json.optString("recommend_tag", null));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** What the feed shows of an ad item: its recommend tag (the smart label beside the name). */
    public static final class AdInfo {
        private final String recommendTag;

        AdInfo(String recommendTag) {
            this.recommendTag = recommendTag;
        }

        public String getRecommendTag() {
            return recommendTag;
        }
    }
}

/*
 * Holds one feed item as Gson reads it. Each @SerializedName names the JSON key a field comes
 * from, so changing a key string changes what is parsed, while renaming a Java field does not.
 * Nested parts (stats, relation, privilege, audit, UI hints, egg animations) are static inner
 * classes built the same way. A key missing from the JSON leaves its field at the Java default: 0,
 * false or null. Each boolean has both an isX and a getX getter reading the same field. Beyond
 * accessors, the only logic is hasEmoji, which scans text.
 */
package com.evsaria.android.mi.feed.repo.bean.cell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.*;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.MetaSchema;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.base.model.TagPlate;
import com.evsaria.android.base.model.TagSchemaModel;
import com.evsaria.android.mi.feed.repo.bean.WardInfo;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.feed.repo.bean.extra.DisplayTag;
import com.evsaria.android.mi.feed.repo.bean.metadata.ClubInfo;
import com.evsaria.android.mi.feed.repo.bean.metadata.EpisodeInfo;
import com.evsaria.android.mi.feed.repo.bean.metadata.GameCardInfo;
import com.evsaria.android.mi.feed.repo.bean.option.ActivityModel;
import com.evsaria.android.mi.feed.repo.bean.option.AlbumIntro;
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo;
import com.evsaria.android.mi.feed.repo.bean.option.InteractEgg;
import com.evsaria.android.mi.feed.repo.bean.option.Position;
import com.evsaria.android.mi.usercenter.model.UserInfo;

/**
 * An item (note, video or link) inside a feed cell; its fields are filled by FeedItemParser from the item JSON.
 */
public class AbsFeedItem implements Serializable {
    /**
     * itemId is a primitive long, so an item without "item_id" reads as 0, and a missing id can't
     * be told apart from a zero one.
     */
    @SerializedName("item_id")
    private long itemId;
    /**
     * item_type and status are kept as raw ints. Nothing in this class names or checks their
     * values, so any value the server sends passes through unchanged.
     */
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("status")
    private int status;
    /**
     * comments holds Comment objects parsed from the item's "comments" array. It is null, not
     * empty, when the key is absent.
     */
    @SerializedName("comments")
    private List<Comment> comments;
    /**
     * share, interact_egg and the other nested models are parsed into their own classes. Each
     * stays null when its key is absent or JSON null.
     */
    @SerializedName("share")
    private ShareModel share;
    @SerializedName("author")
    private UserInfo author;
    /**
     * author and origin_author are two separate UserInfo objects. Nothing here links them, and
     * originAuthor stays null when the JSON lacks it.
     */
    @SerializedName("origin_author")
    private UserInfo originAuthor;
    @SerializedName("interact_egg")
    private InteractEgg interactEgg;
    /**
     * stats and item_relation may be null when the server omits them. ItemStats.defaultObject()
     * and ItemRelation.defaultObject() return fresh empty instances that callers can use in their
     * place.
     */
    @SerializedName("stats")
    private ItemStats stats;
    @SerializedName("item_relation")
    private ItemRelation itemRelation;
    /**
     * default_schema and dup_item_schema are kept as plain strings. Nothing here parses or
     * validates them.
     */
    @SerializedName("default_schema")
    private String defaultSchema;
    @SerializedName("debug_info")
    private String debugInfo;
    @SerializedName("level")
    private int level;
    @SerializedName("source")
    private int source;
    /**
     * log_item_extra is an open map. With Gson's default settings, any JSON number in it comes
     * back as a Double, so an id read from it is not a Long.
     */
    @SerializedName("log_item_extra")
    private Map<String, Object> logItemExtra;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("frozen_toast")
    private String frozenToast;
    @SerializedName("ward_info")
    private WardInfo wardInfo;
    @SerializedName("club_info")
    private ClubInfo clubInfo;
    /**
     * This can_download is the item-level flag. ItemPrivilege reads its own "can_download" key
     * separately, and nothing in this class reconciles the two.
     */
    @SerializedName("can_download")
    private boolean canDownload;
    @SerializedName("item_cell_type")
    private int itemCellType;
    @SerializedName("show_feature_digg")
    private boolean showFeatureDigg;
    @SerializedName("show_feature_bury")
    private boolean showFeatureBury;
    /**
     * animations holds EggAnimation entries (the nested class at the end of this file). It is null
     * when the key is absent.
     */
    @SerializedName("animations")
    private List<EggAnimation> animations;
    @SerializedName("is_origin")
    private boolean origin;
    @SerializedName("position")
    private Position position;
    @SerializedName("audit_info")
    private AuditInfo auditInfo;
    /**
     * recommend_tags and author_display_tags are declared as ArrayList, so Gson builds ArrayList
     * instances for them.
     */
    @SerializedName("recommend_tags")
    private ArrayList<DisplayTag> recommendTags;
    @SerializedName("last_comment_time")
    private int lastCommentTime;
    @SerializedName("drainage_info")
    private DrainageInfo drainageInfo;
    /**
     * The JSON key "activity" fills activityModel. The field name differs from the key, so look up
     * the key when tracing server data.
     */
    @SerializedName("activity")
    private ActivityModel activityModel;
    @SerializedName("album_intro")
    private AlbumIntro albumIntro;
    @SerializedName("episode_info")
    private EpisodeInfo episodeInfo;
    @SerializedName("game_card_info")
    private GameCardInfo gameCardInfo;
    @SerializedName("privilege")
    private ItemPrivilege privilege;
    @SerializedName("aha_images")
    private ArrayList<ImageModel> ahaImages;
    @SerializedName("promotion_info")
    private ItemPromotionInfo promotionInfo;
    /**
     * cell_ui_ctrl fills cellUICtrl, the nested CellUICtrl below. It is null when the server sends
     * no UI hints.
     */
    @SerializedName("cell_ui_ctrl")
    private CellUICtrl cellUICtrl;
    @SerializedName("dup_item_schema")
    private String dupItemSchema;
    @SerializedName("content")
    private String content;
    @SerializedName("author_tags")
    private String authorTags;
    /**
     * "is_best" and "is_hashtag_top" fill best and top. Gson matches the JSON key, not the field
     * name.
     */
    @SerializedName("is_best")
    private boolean best;
    @SerializedName("is_hashtag_top")
    private boolean top;
    /**
     * text is the only string hasEmoji scans. content and title come from separate keys that it
     * does not look at.
     */
    @SerializedName("text")
    private String text;
    @SerializedName("title")
    private String title;
    @SerializedName("hashtag_schema")
    private List<TagSchemaModel> hashTagSchema;
    /**
     * text_schema is an ArrayList of MetaSchema, and hashtag_schema is a List of TagSchemaModel.
     * Gson builds an ArrayList for either.
     */
    @SerializedName("text_schema")
    private ArrayList<MetaSchema> textSchema;
    /**
     * hashtag_module_map takes its keys from the member names of the JSON object exactly as the
     * server sends them.
     */
    @SerializedName("hashtag_module_map")
    private Map<String, TagPlate> hashtagModuleMap;
    /**
     * author_display_tags fills authorDisplayTagList, while the separate "author_tags" key is a
     * single string stored in authorTags.
     */
    @SerializedName("author_display_tags")
    private ArrayList<DisplayTag> authorDisplayTagList;

    /**
     * Getters return the stored references themselves. A list or map taken from here is the object
     * inside this item, so changing it changes the item.
     */
    public long getItemId() { return itemId; }
    public void setItemId(long v) { this.itemId = v; }
    public int getItemType() { return itemType; }
    public void setItemType(int v) { this.itemType = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { this.status = v; }
    public List<Comment> getComments() { return comments; }
    public void setComments(List<Comment> v) { this.comments = v; }
    public ShareModel getShare() { return share; }
    public void setShare(ShareModel v) { this.share = v; }
    public UserInfo getAuthor() { return author; }
    public void setAuthor(UserInfo v) { this.author = v; }
    public UserInfo getOriginAuthor() { return originAuthor; }
    public void setOriginAuthor(UserInfo v) { this.originAuthor = v; }
    public InteractEgg getInteractEgg() { return interactEgg; }
    public void setInteractEgg(InteractEgg v) { this.interactEgg = v; }
    public ItemStats getStats() { return stats; }
    public void setStats(ItemStats v) { this.stats = v; }
    public ItemRelation getItemRelation() { return itemRelation; }
    public void setItemRelation(ItemRelation v) { this.itemRelation = v; }
    public String getDefaultSchema() { return defaultSchema; }
    public void setDefaultSchema(String v) { this.defaultSchema = v; }
    public String getDebugInfo() { return debugInfo; }
    public void setDebugInfo(String v) { this.debugInfo = v; }
    public int getLevel() { return level; }
    public void setLevel(int v) { this.level = v; }
    public int getSource() { return source; }
    public void setSource(int v) { this.source = v; }
    public Map<String, Object> getLogItemExtra() { return logItemExtra; }
    public void setLogItemExtra(Map<String, Object> v) { this.logItemExtra = v; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String v) { this.requestId = v; }
    public String getFrozenToast() { return frozenToast; }
    public void setFrozenToast(String v) { this.frozenToast = v; }
    public WardInfo getWardInfo() { return wardInfo; }
    public void setWardInfo(WardInfo v) { this.wardInfo = v; }
    public ClubInfo getClubInfo() { return clubInfo; }
    public void setClubInfo(ClubInfo v) { this.clubInfo = v; }
    public boolean isCanDownload() { return canDownload; }
    public boolean getCanDownload() { return canDownload; }
    public void setCanDownload(boolean v) { this.canDownload = v; }
    public int getItemCellType() { return itemCellType; }
    public void setItemCellType(int v) { this.itemCellType = v; }
    public boolean isShowFeatureDigg() { return showFeatureDigg; }
    public boolean getShowFeatureDigg() { return showFeatureDigg; }
    public void setShowFeatureDigg(boolean v) { this.showFeatureDigg = v; }
    public boolean isShowFeatureBury() { return showFeatureBury; }
    public boolean getShowFeatureBury() { return showFeatureBury; }
    public void setShowFeatureBury(boolean v) { this.showFeatureBury = v; }
    public List<EggAnimation> getAnimations() { return animations; }
    public void setAnimations(List<EggAnimation> v) { this.animations = v; }
    public boolean isOrigin() { return origin; }
    public boolean getOrigin() { return origin; }
    public void setOrigin(boolean v) { this.origin = v; }
    public Position getPosition() { return position; }
    public void setPosition(Position v) { this.position = v; }
    public AuditInfo getAuditInfo() { return auditInfo; }
    public void setAuditInfo(AuditInfo v) { this.auditInfo = v; }
    public ArrayList<DisplayTag> getRecommendTags() { return recommendTags; }
    public void setRecommendTags(ArrayList<DisplayTag> v) { this.recommendTags = v; }
    public int getLastCommentTime() { return lastCommentTime; }
    public void setLastCommentTime(int v) { this.lastCommentTime = v; }
    public DrainageInfo getDrainageInfo() { return drainageInfo; }
    public void setDrainageInfo(DrainageInfo v) { this.drainageInfo = v; }
    public ActivityModel getActivityModel() { return activityModel; }
    public void setActivityModel(ActivityModel v) { this.activityModel = v; }
    public AlbumIntro getAlbumIntro() { return albumIntro; }
    public void setAlbumIntro(AlbumIntro v) { this.albumIntro = v; }
    public EpisodeInfo getEpisodeInfo() { return episodeInfo; }
    public void setEpisodeInfo(EpisodeInfo v) { this.episodeInfo = v; }
    public GameCardInfo getGameCardInfo() { return gameCardInfo; }
    public void setGameCardInfo(GameCardInfo v) { this.gameCardInfo = v; }
    public ItemPrivilege getPrivilege() { return privilege; }
    public void setPrivilege(ItemPrivilege v) { this.privilege = v; }
    public ArrayList<ImageModel> getAhaImages() { return ahaImages; }
    public void setAhaImages(ArrayList<ImageModel> v) { this.ahaImages = v; }
    public ItemPromotionInfo getPromotionInfo() { return promotionInfo; }
    public void setPromotionInfo(ItemPromotionInfo v) { this.promotionInfo = v; }
    public CellUICtrl getCellUICtrl() { return cellUICtrl; }
    public void setCellUICtrl(CellUICtrl v) { this.cellUICtrl = v; }
    public String getDupItemSchema() { return dupItemSchema; }
    public void setDupItemSchema(String v) { this.dupItemSchema = v; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
    public String getAuthorTags() { return authorTags; }
    public void setAuthorTags(String v) { this.authorTags = v; }
    public boolean isBest() { return best; }
    public boolean getBest() { return best; }
    public void setBest(boolean v) { this.best = v; }
    public boolean isTop() { return top; }
    public boolean getTop() { return top; }
    public void setTop(boolean v) { this.top = v; }
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public List<TagSchemaModel> getHashTagSchema() { return hashTagSchema; }
    public void setHashTagSchema(List<TagSchemaModel> v) { this.hashTagSchema = v; }
    public ArrayList<MetaSchema> getTextSchema() { return textSchema; }
    public void setTextSchema(ArrayList<MetaSchema> v) { this.textSchema = v; }
    public Map<String, TagPlate> getHashtagModuleMap() { return hashtagModuleMap; }
    public void setHashtagModuleMap(Map<String, TagPlate> v) { this.hashtagModuleMap = v; }
    public ArrayList<DisplayTag> getAuthorDisplayTagList() { return authorDisplayTagList; }
    public void setAuthorDisplayTagList(ArrayList<DisplayTag> v) { this.authorDisplayTagList = v; }

    /** True when the text holds an emoji (a character outside the Basic Multilingual Plane or in the symbol blocks). */
    public boolean hasEmoji() {
    String s = text;
    if (s == null) return false;
    // The loop steps by code point, not by char. codePointAt joins a surrogate pair into one
    // value, and charCount advances 2 past it, so the low half is never tested alone.
    for (int i = 0; i < s.length(); ) {
        int cp = s.codePointAt(i);
        // A code point counts if it is above 0xFFFF or within 0x2600 to 0x27BF. For "hi" followed
        // by U+1F600, 'h' and 'i' fail both tests, then 0x1F600 is above 0xFFFF and the method
        // returns true. U+2702 returns true by the range test. Every supplementary character
        // counts.
        if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF)) return true;
        i += Character.charCount(cp);
    }
    // An empty text, like a null one, ends here with false.
    return false;
    }

    /** Counters of an item. */
    public static class ItemStats implements Serializable {
        /**
         * Each counter is a primitive long, so a key the server leaves out reads as 0.
         */
        @SerializedName("go_detail_count")
        private long goDetailCount;
        @SerializedName("comment_count")
        private long commentCount;
        @SerializedName("view_count")
        private long viewCount;
        @SerializedName("like_count")
        private long likeCount;
        @SerializedName("dubbing_count")
        private long dubbingCount;
        @SerializedName("play_count")
        private long playCount;
        @SerializedName("share_count")
        private long shareCount;
        /**
         * "bury_count" is stored as dissCount and "bullet_count" as danmakuCount. Search by the
         * JSON key when matching server fields.
         */
        @SerializedName("bury_count")
        private long dissCount;
        @SerializedName("bullet_count")
        private long danmakuCount;
        @SerializedName("coin_count")
        private long coinCount;
        /**
         * digg_counts and bury_counts hold one count per digg or bury type, as DiggTypeInfo and
         * DissTypeInfo lists. Both are null when absent.
         */
        @SerializedName("digg_counts")
        private ArrayList<DiggTypeInfo> diggTypeList;
        @SerializedName("bury_counts")
        private ArrayList<DissTypeInfo> dissTypeList;

        /**
         * Setters write fields directly with no range check, so a negative count set here is kept
         * as is.
         */
        public long getGoDetailCount() { return goDetailCount; }
        public void setGoDetailCount(long v) { this.goDetailCount = v; }
        public long getCommentCount() { return commentCount; }
        public void setCommentCount(long v) { this.commentCount = v; }
        public long getViewCount() { return viewCount; }
        public void setViewCount(long v) { this.viewCount = v; }
        public long getLikeCount() { return likeCount; }
        public void setLikeCount(long v) { this.likeCount = v; }
        public long getDubbingCount() { return dubbingCount; }
        public void setDubbingCount(long v) { this.dubbingCount = v; }
        public long getPlayCount() { return playCount; }
        public void setPlayCount(long v) { this.playCount = v; }
        public long getShareCount() { return shareCount; }
        public void setShareCount(long v) { this.shareCount = v; }
        public long getDissCount() { return dissCount; }
        public void setDissCount(long v) { this.dissCount = v; }
        public long getDanmakuCount() { return danmakuCount; }
        public void setDanmakuCount(long v) { this.danmakuCount = v; }
        public long getCoinCount() { return coinCount; }
        public void setCoinCount(long v) { this.coinCount = v; }
        public ArrayList<DiggTypeInfo> getDiggTypeList() { return diggTypeList; }
        public void setDiggTypeList(ArrayList<DiggTypeInfo> v) { this.diggTypeList = v; }
        public ArrayList<DissTypeInfo> getDissTypeList() { return dissTypeList; }
        public void setDissTypeList(ArrayList<DissTypeInfo> v) { this.dissTypeList = v; }
        /**
         * Returns a new instance on each call, with all counts 0 and both lists null, so callers
         * can change it without sharing state.
         */
        public static ItemStats defaultObject() { return new ItemStats(); }
    }

    /** The current user's relation to an item: liked (with digg type), favourite, buried. */
    public static class ItemRelation implements Serializable {
        /**
         * is_like, is_favorite and is_bury are independent flags. Nothing here stops like and diss
         * from both being true.
         */
        @SerializedName("is_like")
        private boolean like;
        @SerializedName("is_favorite")
        private boolean favorite;
        /**
         * "is_bury" is stored as diss, and "bury_type" as dissType.
         */
        @SerializedName("is_bury")
        private boolean diss;
        @SerializedName("digg_type")
        private int diggType;
        @SerializedName("bury_type")
        private int dissType;
        private int originServerDiggType;
        private int originServerDissType;

        public boolean isLike() { return like; }
        public boolean getLike() { return like; }
        public void setLike(boolean v) { this.like = v; }
        public boolean isFavorite() { return favorite; }
        public boolean getFavorite() { return favorite; }
        public void setFavorite(boolean v) { this.favorite = v; }
        public boolean isDiss() { return diss; }
        public boolean getDiss() { return diss; }
        public void setDiss(boolean v) { this.diss = v; }
        /**
         * setDiggType and multDiggType write the same field, diggType, and neither touches
         * originServerDiggType.
         */
        public int getDiggType() { return diggType; }
        public void setDiggType(int v) { this.diggType = v; }
        public int getDissType() { return dissType; }
        public void setDissType(int v) { this.dissType = v; }
        public int getOriginServerDiggType() { return originServerDiggType; }
        public void setOriginServerDiggType(int v) { this.originServerDiggType = v; }
        public int getOriginServerDissType() { return originServerDissType; }
        public void setOriginServerDissType(int v) { this.originServerDissType = v; }
        /**
         * Returns a new instance on each call, with every flag false and every type 0.
         */
        public static ItemRelation defaultObject() { return new ItemRelation(); }
        /** Records a multi-digg type: the digg type as the server sent it. */
        public void multDiggType(int type) { this.diggType = type; }
        /** Remembers the digg type the server last reported, before local changes. */
        public void originServerDiggType(int type) { this.originServerDiggType = type; }
        /**
         * Same as setOriginServerDissType. It keeps the server's bury type apart from dissType,
         * which setDissType can change.
         */
        public void originServerDissType(int type) { this.originServerDissType = type; }
    }

    /** Count of one digg (like) type. */
    public static class DiggTypeInfo implements Serializable {
        /**
         * "type" and "count" fill diggType and diggCount. There is one entry per type in
         * ItemStats.diggTypeList.
         */
        @SerializedName("type")
        private int diggType;
        @SerializedName("count")
        private long diggCount;

        public int getDiggType() { return diggType; }
        public void setDiggType(int v) { this.diggType = v; }
        public long getDiggCount() { return diggCount; }
        public void setDiggCount(long v) { this.diggCount = v; }
    }

    /** Count of one bury type. */
    public static class DissTypeInfo implements Serializable {
        /**
         * Same shape as DiggTypeInfo, for the list under "bury_counts".
         */
        @SerializedName("type")
        private int dissType;
        @SerializedName("count")
        private long dissCount;

        public int getDissType() { return dissType; }
        public void setDissType(int v) { this.dissType = v; }
        public long getDissCount() { return dissCount; }
        public void setDissCount(long v) { this.dissCount = v; }
    }

    /** Review state of an item. */
    public static class AuditInfo implements Serializable {
        /**
         * audit_status is kept as a raw int. This class gives no names to its values.
         */
        @SerializedName("audit_status")
        private int auditStatus;
        @SerializedName("audit_text")
        private String auditText;

        public int getAuditStatus() { return auditStatus; }
        public void setAuditStatus(int v) { this.auditStatus = v; }
        public String getAuditText() { return auditText; }
        public void setAuditText(String v) { this.auditText = v; }
    }

    /** What the viewer may do with the item. */
    public static class ItemPrivilege implements Serializable {
        @SerializedName("can_comment")
        private boolean canComment;
        @SerializedName("can_share")
        private boolean canShare;
        @SerializedName("can_download")
        private boolean canDownload;

        public boolean isCanComment() { return canComment; }
        public boolean getCanComment() { return canComment; }
        public void setCanComment(boolean v) { this.canComment = v; }
        public boolean isCanShare() { return canShare; }
        public boolean getCanShare() { return canShare; }
        public void setCanShare(boolean v) { this.canShare = v; }
        public boolean isCanDownload() { return canDownload; }
        public boolean getCanDownload() { return canDownload; }
        public void setCanDownload(boolean v) { this.canDownload = v; }

        /**
         * These danmaku flags are declared after the accessors. Gson maps by annotation, so field
         * order has no effect. They have get-style getters only, with no isX.
         */
        @SerializedName("can_show_danmaku")
        private boolean canShowDanmaku;
        @SerializedName("can_send_danmaku")
        private boolean canSendDanmaku;

        public boolean getCanShowDanmaku() { return canShowDanmaku; }
        public void setCanShowDanmaku(boolean v) { this.canShowDanmaku = v; }
        public boolean getCanSendDanmaku() { return canSendDanmaku; }
        public void setCanSendDanmaku(boolean v) { this.canSendDanmaku = v; }
    }

    /** Server hints for how the cell is drawn. */
    public static class CellUICtrl implements Serializable {
        /**
         * display_style and image_style are raw ints passed on unchanged. Nothing here interprets
         * them.
         */
        @SerializedName("display_style")
        private int displayStyle;
        @SerializedName("image_style")
        private int imageStyle;
        /**
         * "is_show_author_tags" is stored as showAuthorTags.
         */
        @SerializedName("is_show_author_tags")
        private boolean showAuthorTags;

        public int getDisplayStyle() { return displayStyle; }
        public void setDisplayStyle(int v) { this.displayStyle = v; }
        public int getImageStyle() { return imageStyle; }
        public void setImageStyle(int v) { this.imageStyle = v; }
        public boolean isShowAuthorTags() { return showAuthorTags; }
        public boolean getShowAuthorTags() { return showAuthorTags; }
        public void setShowAuthorTags(boolean v) { this.showAuthorTags = v; }
    }

    /** An easter-egg animation played on an item. */
    public static class EggAnimation implements Serializable {
        /**
         * keyword and animation_url come together in each entry. type is a raw int kept as sent.
         */
        @SerializedName("keyword")
        private String keyword;
        @SerializedName("animation_url")
        private String animationUrl;
        @SerializedName("type")
        private int type;

        /**
         * These are plain accessors. keyword is stored as sent, and nothing here matches it
         * against the item's text.
         */
        public String getKeyword() { return keyword; }
        public void setKeyword(String v) { this.keyword = v; }
        public String getAnimationUrl() { return animationUrl; }
        public void setAnimationUrl(String v) { this.animationUrl = v; }
        public int getType() { return type; }
        public void setType(int v) { this.type = v; }
    }
}

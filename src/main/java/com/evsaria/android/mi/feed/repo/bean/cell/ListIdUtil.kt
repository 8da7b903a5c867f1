/*
 * Builds and parses the underscore-separated string ids that name feed, comment, profile, hashtag
 * and history lists, and tracks which feed list ids are current. Most generators join a prefix
 * constant, numeric parts and a fresh value from the shared LIST_ID_INDEX counter, so two lists
 * for the same subject get different ids. The parsers split those strings on "_" and read segments
 * by position, so each generator and its parser must keep the same layout. Feed ids have the form
 * feed_<primary>_<sub>, and extractChannelIdFromListId is the decoder that most channel checks go
 * through. setRecommendListIds fills FEED_LIST_IDS under a lock on that list and may reset
 * defaultFeedListId, which getDefaultFeedListId otherwise fills lazily on first read.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import android.text.TextUtils
import com.evsaria.android.mi.feed.repo.CellTypeIds
import java.util.concurrent.atomic.AtomicLong

object ListIdUtil {

    /**
     * Event name strings are held in private vars and exposed only through getters.
     * LIST_EVENT_NOTE and LIST_EVENT_NOTE_LITE hold the same value, so a caller cannot tell them
     * apart by the returned string.
     */
    object EventName {
        fun getLIST_EVENT_UNKNOWN(): String = LIST_EVENT_UNKNOWN
        fun getLIST_EVENT_EXPLORE(): String = LIST_EVENT_EXPLORE
        fun getLIST_EVENT_MAIN_EXPLORE(): String {
            return LIST_EVENT_MAIN_EXPLORE
        }
        fun getLIST_EVENT_FOLLOW(): String {
            return LIST_EVENT_FOLLOW
        }
        fun getLIST_EVENT_VIDEO(): String {
            return LIST_EVENT_VIDEO
        }
        fun getLIST_EVENT_NOTE(): String {
            return LIST_EVENT_NOTE
        }
        fun getLIST_EVENT_IMAGE(): String {
            return LIST_EVENT_IMAGE
        }
        fun getLIST_EVENT_TEXT(): String {
            return LIST_EVENT_TEXT
        }
        fun getLIST_EVENT_GAME(): String {
            return LIST_EVENT_GAME
        }

        fun getLIST_IMMERSIVE_VIDEO(): String {
            return LIST_IMMERSIVE_VIDEO
        }

        fun getLIST_EVENT_NOTE_LITE(): String {
            return LIST_EVENT_NOTE_LITE
        }

        private var LIST_EVENT_UNKNOWN = ""
        private var LIST_EVENT_EXPLORE = "feed"
        private var LIST_EVENT_MAIN_EXPLORE = "main_feed"
        private var LIST_EVENT_FOLLOW = "follow_feed"
        private var LIST_EVENT_VIDEO = "video"
        private var LIST_EVENT_NOTE = "image_text"
        private var LIST_EVENT_IMAGE = "image"
        private var LIST_EVENT_TEXT = "text"
        private var LIST_EVENT_GAME = "game"
        private var LIST_IMMERSIVE_VIDEO = "immersion_video"
        private var LIST_EVENT_NOTE_LITE = "image_text"
    }

    /**
     * Channel ids 201 to 204 are exposed only through getters. CHANNEL_TYPE_MOVIE_EXPLORE has the
     * same value as MOVIE_EXPLORE_ID below.
     */
    object ChannelType {
        /**
         * 平台 channelId
         */
        private var CHANNEL_TYPE_MOVIE_EXPLORE = 201
        private var CHANNEL_TYPE_MOVIE_MOVIE = 202
        private var CHANNEL_TYPE_MOVIE_TV = 203
        private var CHANNEL_TYPE_MOVIE_REVIEW = 204
        fun getCHANNEL_TYPE_MOVIE_EXPLORE(): Int {
            return CHANNEL_TYPE_MOVIE_EXPLORE
        }

        fun getCHANNEL_TYPE_MOVIE_MOVIE(): Int {
            return CHANNEL_TYPE_MOVIE_MOVIE
        }

        fun getCHANNEL_TYPE_MOVIE_TV(): Int {
            return CHANNEL_TYPE_MOVIE_TV
        }

        fun getCHANNEL_TYPE_MOVIE_REVIEW(): Int {
            return CHANNEL_TYPE_MOVIE_REVIEW
        }
    }

    /**
     * Display names for lists. LIST_NAME_EXPLORE and LIST_NAME_MAIN_EXPLORE are both initialised
     * from the const LIST_NAME_LITE_FEED, so they return the same text. The const vals are read
     * directly, while the private vars are reachable only through their getters.
     */
    object ListName {
        const val LIST_NAME_LITE_FEED = "推荐"
        private var LIST_NAME_UNKNOWN = ""
        private var LIST_NAME_FOLLOW = "关注"
        private var LIST_NAME_EXPLORE = LIST_NAME_LITE_FEED
        private var LIST_NAME_EXPLORE_V2 = "全部"
        private var LIST_NAME_MAIN_EXPLORE = LIST_NAME_LITE_FEED
        private var LIST_NAME_VIDEO = "视频"
        private var LIST_NAME_NOTE = "图文"
        private var LIST_NAME_IMAGE = "图片"
        private var LIST_NAME_TEXT = "文字"
        private var LIST_ID_GMAE = "游戏"
        const val LIST_NAME_LITE_VIDEO = "短视频"
        const val LIST_NAME_WORK_GROUP = "职业圈"
        fun getLIST_NAME_UNKNOWN(): String {
            return LIST_NAME_UNKNOWN
        }

        fun getLIST_NAME_FOLLOW(): String {
            return LIST_NAME_FOLLOW
        }

        fun getLIST_NAME_EXPLORE(): String {
            return LIST_NAME_EXPLORE
        }

        fun getLIST_NAME_EXPLORE_V2(): String {
            return LIST_NAME_EXPLORE_V2
        }

        fun getLIST_NAME_MAIN_EXPLORE(): String {
            return LIST_NAME_MAIN_EXPLORE
        }

        fun getLIST_NAME_VIDEO(): String {
            return LIST_NAME_VIDEO
        }

        fun getLIST_NAME_NOTE(): String {
            return LIST_NAME_NOTE
        }

        fun getLIST_NAME_IMAGE(): String {
            return LIST_NAME_IMAGE
        }

        fun getLIST_NAME_TEXT(): String {
            return LIST_NAME_TEXT
        }

        fun getLIST_ID_GMAE(): String {
            return LIST_ID_GMAE
        }
    }

    /**
     * Prefixes ending in "_" get numbers appended by the generators below. Several prefixes
     * contain "_" themselves (for example contributions_search_ and recommend_horizontal_card_),
     * which adds segments when split. That is why the parsers that must handle several prefixes
     * count positions from the end of the split list.
     */
    const val QUESTION_PREFIX = "question_"
    const val ITEM_PREFIX = "item_"
    const val ALBUM_PREFIX = "album_"
    const val EPISODE_PREFIX = "episode_"
    const val LIST_ID_MOMENTS = "moments_"
    const val LIST_ID_CONTRIBUTIONS = "contributions_"
    const val LIST_ID_USER_COMMENTS = "usercomments_"
    const val LIST_ID_USER_WARDS = "userwards_"
    const val LIST_ID_MY_PROFILE_SEARCH = "myprofile_search_"
    const val LIST_ID_COMMENTS = "comments_"
    const val LIST_ID_RECOMMEND_FOLLOW_USERS = "recommendUsers_"
    const val LIST_ID_CONTRIBUTIONS_SEARCH = "contributions_search_"
    const val LIST_ID_USER_COMMENTS_SEARCH = "usercomments_search_"
    const val LIST_ID_USER_WARDS_SEARCH = "userwards_search_"
    const val LIST_ID_RELATED_VIDEO_ITEMS = "related_video_items_"
    const val LIST_ID_DISCOVERY_NEW_FOLLOW = "discoveryFollow_"
    const val LIST_ID_DIGG = "digg_"
    const val LIST_ID_RECOMMEND_HORIZONTAL_CARD = "recommend_horizontal_card_"
    const val LIST_ID_COLLECTION_ALBUM = "collection_album"
    const val LIST_ID_USERS_UPDATE_PAGE = "usersupdate_page_"
    const val HASHTAG_TAB_FRESH = "hashtag_fresh_"
    const val HASHTAG_TAB_HOT = "hashtag_hot_"
    const val HASHTAG_TAB_MODULE = "hashtag_module_"
    const val HASHTAG_TAB_RECOMMEND = "hashtag_recommned_"
    const val AD_PREFIX = "ad_"

    const val LIST_ID_BLACK_LIGHT_VIDEO = "black_light_video_"

    /**
     * isMovieRecommendList combines these two values into the exact id feed_15_201.
     */
    const val MOVIE_CHANNEL_ID = 15
    const val MOVIE_EXPLORE_ID = 201

    const val BUNDLE_CHANNEL_ID = "channel_id"
    const val BUNDLE_SUB_CHANNEL_ID = "sub_channel_id"

    const val LIST_ID_TAG = "tag_"

    const val LIST_ID_FEED = "feed_"
    
    const val LIST_ID_SHORTPLAY_HISTORY = "shortplay_history"

    const val LIST_ID_SHORTPLAY_SEARCH = "shortplay_search"

    const val LIST_ID_READ_HISTORY = "read_history"
    const val LIST_ID_READ_HISTORY_SEARCH = "read_history_search"
    const val LIST_ID_RECYCLED = "recycled"
    const val LIST_ID_GAME_STATION = "game_station"
    const val LIST_ID_COLLECTION = "my_favorite"
    const val LIST_ID_COLLECTION_SEARCH = "my_favorite_search"
    const val LIST_ID_GHOSTS = "ghosts"

    /**
     * Computed once when the object is initialised, with sub channel 0. isFollowFeed compares by
     * exact equality, so a follow id with a non-zero sub channel does not match.
     */
    private val FOLLOW_FEED_LIST_ID = getListIdForChannel(CellTypeIds.typeTwo)

    /**
     * Built like FOLLOW_FEED_LIST_ID. isCityFeed matches only this exact string.
     */
    private val LIST_ID_FEED_CITY = getListIdForChannel(CellTypeIds.typeFiftyThree)

    /**
     * Filled lazily by getDefaultFeedListId, replaced by setDefaultFeedListId, and reset by
     * setRecommendListIds when the new list set does not contain it.
     */
    private var defaultFeedListId: String = ""

    private var defaultFeedListIdNoPersonalized: String = ""

    /**
     * Shared counter for every generator that appends an index. addAndGet(1) returns the
     * incremented value, so the first id built gets 1. The counter is atomic, so concurrent
     * callers each receive a distinct number.
     */
    private var LIST_ID_INDEX = AtomicLong(0L)

    /**
     * Current recommend feed list ids. Every access except getDiskCacheListId synchronizes on this
     * list itself.
     */
    private val FEED_LIST_IDS: ArrayList<String> = ArrayList()

    /**
     * 获取历史页listId的类型
     * 末段为item返回1，为album返回2，其余返回0
     */
    fun getHistoryRequestType(listId: String): Int {
        // Null and empty ids return 0 before any splitting is done.
        if (TextUtils.isEmpty(listId)) {
            return 0
        }
        // Only the last "_" segment matters. For example, "read_history_album" ends in "album" and
        // yields 2, while "read_history" ends in "history" and yields 0.
        val parts = listId.split("_").takeIf { it.isNotEmpty() }
        val listType: String = parts?.last() ?: ""
        return when {
            listType.contentEquals("item") -> 1
            listType.contentEquals("album") -> 2
            else -> 0
        }
    }

    /**
     * The prefix check also accepts read_history_search ids, so "read_history_search_album"
     * returns true. The type is read from the last segment, as in getHistoryRequestType.
     */
    fun isHistoryAlbumOrItsSearchPage(listId: String): Boolean {
        if (TextUtils.isEmpty(listId)) {
            return false
        }
        if (!listId.startsWith("read_history")) {
            return false
        }
        val parts = listId.split("_").takeIf { it.isNotEmpty() }
        val listType: String = parts?.last() ?: ""
        return listType.contentEquals("album")
    }

    /**
     * Layout is <prefix><cellType>_<cellId>_<index>. With cellType 1, cellId 99 and the counter at
     * 4, the result is "item_1_99_5". Cell types not listed fall back to the "unknown_" prefix,
     * which still splits into the same positions.
     */
    fun getCommentListId(cellType: Int, cellId: Long): String {
        val prefix: String = when (cellType) {
            1 -> ITEM_PREFIX
            2 -> AD_PREFIX
            15 ->ALBUM_PREFIX
            23 -> QUESTION_PREFIX
            17 -> EPISODE_PREFIX
            8 -> LIST_ID_COMMENTS
            else -> "unknown_"
        }
        return "$prefix${cellType}_${cellId}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    /**
     * Every prefix in getCommentListId is one word followed by "_", so segment 1 is always the
     * cell type. For "item_1_99_5" this returns 1. A non-numeric segment throws
     * NumberFormatException.
     */
    fun getCellTypeFromCommentListId(listId: String): Int {
        return listId.split("_")[1].toInt()
    }

    /**
     * Matches ids starting with "feed_30", such as getRecommendCardInnerDetailListId(30), which
     * yields "feed_30".
     */
    fun isRecommendCardInnerDetailListId(listId: String): Boolean {
        return listId.isNotEmpty() && listId.startsWith("${LIST_ID_FEED}30")
    }

    /**
     * Returns -1 for null or empty input. Otherwise it parses the last segment, which
     * getInnerDetailListId fills with the cell id, so "feed_<typeTwentyFive>_77" yields 77. A
     * non-numeric last segment throws.
     */
    fun getDetailCellIdFromInnerListId(listId: String?): Long {
        return if (TextUtils.isEmpty(listId)) {
            -1
        } else listId!!.split("_").last().toLong()
    }

    /**
     * Reads the second-to-last segment, skipping the trailing index. For "comments_8_123_5" this
     * returns 123.
     */
    fun getCellIdFromCommentListId(listId: String): Long {
        return listId.split("_")[listId.split("_").size - 2].toLong()
    }

    fun getDiscoveryFollowListId(): String {
        return "$LIST_ID_DISCOVERY_NEW_FOLLOW${CellTypeIds.typeFourHundredFive}"
    }

    /**
     * Digg ids split into digg, cellId, cellType, diggType and index, so size-4 is the cell id.
     * For "digg_10_1_2_6" this returns 10.
     */
    fun getCellIdFromDiggListId(listId: String): Long {
        return listId.split("_")[listId.split("_").size - 4].toLong()
    }

    /**
     * Size-3 is the cell type, so "digg_10_1_2_6" yields 1.
     */
    fun getCellTypeFromDiggListId(listId: String): Int {
        return listId.split("_")[listId.split("_").size - 3].toInt()
    }

    /**
     * Size-2 is the digg type, so "digg_10_1_2_6" yields 2.
     */
    fun getDiggTypeFromDiggListId(listId: String): Int {
        return listId.split("_")[listId.split("_").size - 2].toInt()
    }

    /**
     * "collection_album_u1_3" splits into collection, album, u1 and 3, so size-2 returns "u1". A
     * user id that itself contains "_" would shift this position.
     */
    fun getUserIdFromCollectionAlbumListId(listId: String): String {
        return listId.split("_")[listId.split("_").size - 2]
    }

    fun getUserCommentListId(uid: Long): String {
        return "$LIST_ID_USER_COMMENTS${uid}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    /**
     * A null tagName is interpolated as the text "null". A name containing "_" adds segments, and
     * extractTagIdAndName then returns only its first piece.
     */
    fun getHashTagListId(tagId: Long, tagName: String?): String {
        return "$LIST_ID_TAG${tagId}_${tagName}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getUserMomentsListId(userId: Long): String {
        return "${LIST_ID_MOMENTS}${userId}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getDiggListId(cellId: Long, cellType: Int, diggType: Int): String {
        return "${LIST_ID_DIGG}${cellId}_${cellType}_${diggType}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getUserPublishListId(userId: Long): String {
        return "${LIST_ID_CONTRIBUTIONS}${userId}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getUserWardListId(userId: Long): String {
        return "${LIST_ID_USER_WARDS}${userId}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getRecommendFollowUserListId(userId: Long): String {
        return "$LIST_ID_RECOMMEND_FOLLOW_USERS${userId}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    /**
     * The prefix already ends in "_" and no counter is appended, so the same cell id always gives
     * the same string.
     */
    fun getRelatedVideoItemsId(cellId: Long): String {
        return "${LIST_ID_RELATED_VIDEO_ITEMS}_$cellId"
    }

    /**
     * Uses a fixed primary channel with the cell id as the last segment, which
     * getDetailCellIdFromInnerListId reads back.
     */
    fun getInnerDetailListId(cellId: Long): String {
        return "${LIST_ID_FEED}${CellTypeIds.typeTwentyFive}_$cellId"
    }

    fun getRecommendCardInnerDetailListId(cellType: Int): String {
        return "${LIST_ID_FEED}${cellType}"
    }

    fun getCollectionAlbumListId(userId: String): String {
        return "${LIST_ID_COLLECTION_ALBUM}_${userId}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    /**
     * The four hashtag tab ids below share the tag_<id>_<name>_ head, so extractTagIdAndName and
     * isHashTagChannel treat them like getHashTagListId ids. Only the tab prefix before the index
     * differs.
     */
    fun getHashTagRecommendListId(tagId: Long, tagName: String?): String {
        return "$LIST_ID_TAG${tagId}_${tagName}_$HASHTAG_TAB_RECOMMEND${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getHashTagHotListId(tagId: Long, tagName: String?): String {
        return "$LIST_ID_TAG${tagId}_${tagName}_$HASHTAG_TAB_HOT${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getHashTagFreshListId(tagId: Long, tagName: String?): String {
        return "$LIST_ID_TAG${tagId}_${tagName}_$HASHTAG_TAB_FRESH${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getHashTagModuleListId(tagId: Long, tagName: String?): String {
        return "$LIST_ID_TAG${tagId}_${tagName}_$HASHTAG_TAB_MODULE${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getSelfPageSearchListId(uid: Long): String {
        return "$LIST_ID_MY_PROFILE_SEARCH${uid}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getUserPublishSearchPageListId(uid: Long): String {
        return "$LIST_ID_CONTRIBUTIONS_SEARCH${uid}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getUserCommentSearchPageListId(uid: Long): String {
        return "$LIST_ID_USER_COMMENTS_SEARCH${uid}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    fun getUserWardSearchPageListId(uid: Long): String {
        return "$LIST_ID_USER_WARDS_SEARCH${uid}_${LIST_ID_INDEX.addAndGet(1)}"
    }

    /**
     * Uses Integer.MIN_VALUE instead of the counter, so the id is stable for a given uid across
     * calls.
     */
    fun getUsersUpdatePageListId(uid: Long): String {
        return "$LIST_ID_USERS_UPDATE_PAGE${uid}_${Integer.MIN_VALUE}"
    }

    /**
     * Returns an empty array for non-tag ids. For "tag_7_cats_3" it returns ["7", "cats"]. An id
     * with fewer than three segments throws IndexOutOfBoundsException.
     */
    fun extractTagIdAndName(listId: String): Array<String> {
        if (!listId.startsWith(LIST_ID_TAG)) {
            return arrayOf()
        }
        val parts = listId.split("_")
        val tagId = parts[1]
        val tagName = parts[2]
        return arrayOf(tagId, tagName)
    }

    /**
     * The sub channel defaults to 0. For example, getListIdForChannel(4) gives "feed_4_0", and the
     * parsers treat a "0" sub channel as absent.
     */
    fun getListIdForChannel(primaryChannelId: Int, subChannelId: Int = 0): String {
        return "${LIST_ID_FEED}${primaryChannelId}_${subChannelId}"
    }

    /**
     * String overload for Java callers. It uses the same layout but has no default sub channel.
     */
    @JvmStatic
    fun getListIdForChannel(primaryChannelId: String, subChannelId: String): String {
        return "${LIST_ID_FEED}${primaryChannelId}_${subChannelId}"
    }

    /**
     * Returns "0" for null or unrecognised ids, and "3" for tag ids. For feed ids with a real sub
     * channel it returns that sub channel, for example "feed_15_201" gives "201". For feed ids
     * whose sub channel is "0" it returns "", because extractChannelIdFromListId then yields a
     * single element.
     */
    fun getTargetChannelForHistory(listId: String?): String {
        return if (listId?.startsWith("feed_") == true) {
            val channels = extractChannelIdFromListId(listId)
            if (channels.size > 1) {
                if (TextUtils.equals("0", channels[1])) {
                    channels[0]
                } else {
                    channels[1]
                }
            } else {
                ""
            }
        } else if (listId?.startsWith("tag_") == true) {
            "3"
        } else "0"
    }

    /**
     * Returns ["-1"] for ids without the feed_, tag_ or discoveryFollow_ prefix. Otherwise it
     * returns segment 1, plus segment 2 when present and not "0". So "feed_15_201" gives ["15",
     * "201"], "feed_4_0" gives ["4"], and "tag_7_cats_3" gives ["7", "cats"]. The result is never
     * empty.
     */
    @JvmStatic
    fun extractChannelIdFromListId(listId: String): Array<String> {
        if (!listId.startsWith(LIST_ID_FEED) && !listId.startsWith("tag_") && !listId.startsWith(
                "discoveryFollow_"
            )
        ) {
            return arrayOf("-1")
        }
        val channel = listId.split("_")
        if (channel.size > 2 && channel[2] != "0") {
            return arrayOf(channel[1], channel[2])
        }
        return arrayOf(channel[1])
    }

    /**
     * The sub channel takes precedence over the primary when it is present and non-zero, and the
     * chosen value is compared as text with CellTypeIds.typeFiftySix.
     */
    @JvmStatic
    fun isLiveChannel(listId: String?): Boolean {
        if (listId == null || !listId.startsWith(LIST_ID_FEED)) {
            return false
        }
        val channel = listId.split("_")
        var mainChannel = ""
        if (channel.size >= 2) {
            mainChannel = channel[1]
        }
        if (channel.size > 2 && channel[2] != "0") {
            mainChannel = channel[2]
        }
        return CellTypeIds.typeFiftySix.toString() == mainChannel
    }

    /**
     * Strips only the leading "feed_", so "feed_4_0" becomes "4_0". Non-feed ids give "".
     */
    fun extractListTypeFromListId(listId: String): String {
        if (!listId.startsWith(LIST_ID_FEED)) {
            return ""
        }
        return listId.replaceFirst(LIST_ID_FEED, "")
    }

    /**
     * Returns the first decoded element: the primary channel for feed ids, the tag id for tag ids,
     * or "-1" for unrecognised ids.
     */
    @JvmStatic
    fun extractMainChannel(listId: String): String? {
        return extractChannelIdFromListId(listId).takeIf { it.isNotEmpty() }?.let { it[0] }
    }

    /**
     * Exact membership in the list last passed to setRecommendListIds, read under the same lock.
     */
    fun isRecommendList(listId: String?): Boolean {
        return synchronized(FEED_LIST_IDS) {
            FEED_LIST_IDS.contains(listId)
        }
    }

    fun isCityFeed(listId: String?): Boolean {
        return TextUtils.equals(LIST_ID_FEED_CITY, listId)
    }

    /**
     * Any recommend list except the follow feed id.
     */
    fun isMainRecommendList(listId: String?): Boolean {
        return isRecommendList(listId) && !isFollowFeed(listId)
    }

    fun isFollowFeed(listId: String?): Boolean {
        return TextUtils.equals(FOLLOW_FEED_LIST_ID, listId)
    }

    fun isFollowFeed(primaryChannelId: Int): Boolean {
        return primaryChannelId == CellTypeIds.typeTwo
    }


    fun isProfileFeed(listId: String?): Boolean {
        return listId != null && (listId.startsWith(LIST_ID_CONTRIBUTIONS) ||
                listId.startsWith(LIST_ID_MOMENTS) ||
                listId.startsWith(LIST_ID_USER_COMMENTS) ||
                listId.startsWith(LIST_ID_USER_WARDS))
    }

    /**
     * Reads the field directly, so unlike getDefaultFeedListId it never triggers the fallback
     * assignment.
     */
    fun isDefaultFeed(listId: String): Boolean {
        return TextUtils.equals(listId, defaultFeedListId)
    }

    /**
     * True only when a feed id carries a sub channel other than "0". For example, "feed_15_201"
     * returns true and "feed_15_0" returns false.
     */
    fun isSubChannel(listId: String?): Boolean {
        return listId != null && listId.startsWith(LIST_ID_FEED) && extractChannelIdFromListId(listId).size > 1
    }

    /**
     * Prefix match against "feed_<typeFifteen>" across the current recommend ids, checked under
     * the list lock.
     */
    fun isContainMovieChannel(): Boolean {
        synchronized(FEED_LIST_IDS) {
            if (!FEED_LIST_IDS.isNullOrEmpty()) {
                for (listId in FEED_LIST_IDS) {
                    if (listId.startsWith("$LIST_ID_FEED${CellTypeIds.typeFifteen}")) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The first call with no default set assigns the typeTenThousandFive channel id, with sub
     * channel 0.
     */
    fun getDefaultFeedListId(): String {
        if (TextUtils.isEmpty(defaultFeedListId)) {
            trySetDefaultFeedListId()
        }
        return defaultFeedListId
    }

    /**
     * Uses the last decoded element, which is the sub channel when present and otherwise the
     * primary. It falls back to typeOne when that element is not numeric.
     */
    fun getDefaultFeedPrimaryListIdInt(): Int {
        return extractChannelIdFromListId(getDefaultFeedListId()).lastOrNull()?.toIntOrNull()
            ?: CellTypeIds.typeOne
    }

    /**
     * The primary channel typeFiftyTwo is returned as is, ignoring any sub channel. Otherwise the
     * result follows getDefaultFeedPrimaryListIdInt's rule, so "feed_15_201" gives 201. An
     * unrecognised id decodes to ["-1"] and yields -1, not typeOne.
     */
    fun getFeedListIdInt(listId: String): Int {
        val primaryChannelId =
            extractChannelIdFromListId(listId).firstOrNull()?.toIntOrNull() ?: CellTypeIds.typeOne
        if (primaryChannelId == CellTypeIds.typeFiftyTwo) {
            return primaryChannelId
        }
        return extractChannelIdFromListId(listId).lastOrNull()?.toIntOrNull() ?: CellTypeIds.typeOne
    }

    /**
     * Returns -1 when there is no non-zero sub channel. For tag ids, element 1 is the tag name,
     * and toInt throws NumberFormatException unless that name is numeric.
     */
    fun getFeedSubListIdInt(listId: String): Int {
        val channelId = extractChannelIdFromListId(listId)
        return if (channelId.size > 1) {
            channelId[1].toInt()
        } else {
            -1
        }
    }

    /**
     * Filled once with the typeFiftyFour channel id and never replaced afterwards.
     */
    fun getDefaultFeedListIdNoPersonalized(): String {
        if (TextUtils.isEmpty(defaultFeedListIdNoPersonalized)) {
            defaultFeedListIdNoPersonalized = getListIdForChannel(CellTypeIds.typeFiftyFour)
        }
        return defaultFeedListIdNoPersonalized
    }

    fun getDefaultFeedPrimaryListIdNoPersonalizedInt(): Int {
        return extractChannelIdFromListId(getDefaultFeedListIdNoPersonalized()).lastOrNull()?.toIntOrNull()
            ?: CellTypeIds.typeTenThousandFour
    }

    /**
     * Returns nothing until recommend ids have been set. After that it returns the same two fixed
     * channel ids whatever FEED_LIST_IDS contains.
     */
    fun getDiskCacheListId(): List<String> {
        if (FEED_LIST_IDS.isNullOrEmpty()) {
            return emptyList()
        }
        val result = ArrayList<String>()
        result.add(getListIdForChannel(CellTypeIds.typeOne)) //推荐
        result.add(getListIdForChannel(CellTypeIds.typeFour))

        return result
    }

    /**
     * Null or empty input is ignored and the previous ids stay in place. The contents are replaced
     * under the lock, and a default id that is missing from the new set is replaced by the
     * fallback. This overwrites any value given earlier to setDefaultFeedListId.
     */
    fun setRecommendListIds(listIds: List<String>?) {
        if (!listIds.isNullOrEmpty()) {
            synchronized(FEED_LIST_IDS) {
                FEED_LIST_IDS.clear()
                FEED_LIST_IDS.addAll(listIds)
                if (!FEED_LIST_IDS.contains(getDefaultFeedListId())) {
                    trySetDefaultFeedListId()
                }
            }
        }
    }

    private fun trySetDefaultFeedListId() {
        defaultFeedListId = getListIdForChannel(CellTypeIds.typeTenThousandFive)
    }

    fun setDefaultFeedListId(listId: String) {
        defaultFeedListId = listId
    }

    /**
     * Trailing empty segments are dropped first, then the second-to-last segment is parsed.
     * "contributions_42_7" gives 42. Null input, or input with fewer than three segments, gives 0,
     * and a non-numeric segment throws.
     */
    fun getUidFromListId(listId: String?): Long {
        return listId?.split("_")?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.let {
            return if (it.size - 2 > 0) it[it.size - 2].toLong() else 0
        }?:0
    }

    /**
     * The favorites search id must match exactly, while the profile search ids are matched by
     * prefix.
     */
    fun isSearchPageListId(listId: String?): Boolean {
        return listId == LIST_ID_COLLECTION_SEARCH || isProfileSearchPageListId(listId)
    }

    fun isProfileSearchPageListId(listId: String?): Boolean {
        return listId != null && (listId.startsWith(LIST_ID_USER_COMMENTS_SEARCH) || listId.startsWith(
            LIST_ID_CONTRIBUTIONS_SEARCH
        ) || listId.startsWith(LIST_ID_USER_WARDS_SEARCH) || listId.startsWith(
            LIST_ID_MY_PROFILE_SEARCH
        ))
    }

    /**
     * Tag and item ids are returned unchanged, and every other id, including null, maps to the
     * default feed id.
     */
    fun getTargetPublishListId(listId: String?): String {
        return listId?.let {
            return if (it.startsWith(LIST_ID_TAG) || it.startsWith(ITEM_PREFIX)) {
                listId
            } else {
                getDefaultFeedListId()
            }
        } ?: getDefaultFeedListId()
    }

    @JvmStatic
    fun isMovieRecommendList(listId: String?): Boolean {
        return listId == getListIdForChannel(MOVIE_CHANNEL_ID, MOVIE_EXPLORE_ID)
    }

    fun isInMovieChannel(listId: String?): Boolean {
        if (listId != null) {
            val channelId = extractChannelIdFromListId(listId)
            // && binds tighter than ||, so this is true when either the primary or the sub channel
            // equals typeFifteen.
            if (channelId.isNotEmpty() && channelId[0] == CellTypeIds.typeFifteen.toString() || channelId.size > 1 && channelId[1] == CellTypeIds.typeFifteen.toString()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isInFeedExplore(listId: String?): Boolean {
        if (listId != null) {
            // The trailing "_" in the prefix check stops ids such as "feed_<typeOne>5_0" from
            // matching, and the equality check covers an id with no sub segment.
            return listId.startsWith("${LIST_ID_FEED}${CellTypeIds.typeOne}_") || listId == "$LIST_ID_FEED${CellTypeIds.typeOne}"
        }
        return false
    }

    @JvmStatic
    fun isInFeedChannelWithoutVideo(listId: String?): Boolean {
        if (listId != null) {
            if (!listId.startsWith("feed_")) {
                return false
            }
            return !isVideoChannel(listId)
        }
        return false
    }

    fun isInImageChannel(listId: String?): Boolean {
        if (listId != null) {
            val channelId = extractChannelIdFromListId(listId)
            // Same primary-or-sub test as isInMovieChannel, here against typeTen.
            if (channelId.isNotEmpty() && channelId[0] == CellTypeIds.typeTen.toString() || channelId.size > 1 && channelId[1] == CellTypeIds.typeTen.toString()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isWorldCupChannel(listId: String?): Boolean {
        if (listId != null) {
            val listType = extractListTypeFromListId(listId)
            return listType.startsWith(CellTypeIds.typeFiftySeven.toString())
        }
        return false
    }

    fun isInNoteChannel(listId: String?): Boolean {
        if (listId != null) {
            val channelId = extractChannelIdFromListId(listId)
            // Same primary-or-sub test, here against typeTenThousandThree.
            if (channelId.isNotEmpty() && channelId[0] == CellTypeIds.typeTenThousandThree.toString() || channelId.size > 1 && channelId[1] == CellTypeIds.typeTenThousandThree.toString()) {
                return true
            }
        }
        return false
    }

    /**
     * Feed ids give their primary channel, tag ids give "3" (the same code
     * getTargetChannelForHistory uses), and all other ids give "".
     */
    fun getListTypeFromListId(listId: String): String {
        return if (listId.startsWith(LIST_ID_FEED)) {
            val channel = extractChannelIdFromListId(listId)
            if (channel.isNotEmpty()) {
                channel[0]
            } else listId
        } else if (listId.startsWith(LIST_ID_TAG)) {
            "3"
        } else ""
    }

    @JvmStatic
    fun isVideoChannel(listId: String?): Boolean {
        if (listId != null) {
            // Same exact-or-prefix-with-underscore test as isInFeedExplore, here for typeFour.
            return listId.startsWith("${LIST_ID_FEED}${CellTypeIds.typeFour}_") || listId == "$LIST_ID_FEED${CellTypeIds.typeFour}"
        }
        return false
    }

    fun isHashTagChannel(listId: String?): Boolean {
        return listId?.startsWith(LIST_ID_TAG) ?: false
    }

    /**
     * Returns segment 1, or null when the id has no "_". Any prefix is accepted, so callers pass
     * only tag ids.
     */
    fun getHashTagIdFromListId(listId: String): String? {
        val channel = listId.split("_")
        return if (channel.size > 1) {
            channel[1]
        } else null
    }

    /**
     * Fixed value built without the counter, so every call returns the same id.
     */
    fun getBlackLightVideoListId(): String {
        return "${LIST_ID_BLACK_LIGHT_VIDEO}_${Integer.MIN_VALUE}"
    }

    /**
     * Like getUsersUpdatePageListId but with no uid, giving a single fixed parent id.
     */
    fun getUsersUpdateParentPageListId(): String {
        return "$LIST_ID_USERS_UPDATE_PAGE${Integer.MIN_VALUE}"
    }
}

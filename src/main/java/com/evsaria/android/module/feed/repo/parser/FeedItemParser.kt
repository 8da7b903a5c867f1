/*
 * Converts server JSON for feed cells into feed model objects. parseItemCell reads the cell
 * envelope and hands its "item" object to parseAbsFeedItem. That function picks the note, video or
 * link parser by item_type, then adds extras that every item type shares. Each type parser first
 * calls fillBaseFields and then reads its own fields, either from a sub-object ("note", "video" or
 * "link") when nested is true or from the item object itself. Array helpers skip entries they
 * cannot read. parseItemRelation reads FeedCellManager.instance, so its result depends on which
 * cells are registered when parsing runs; parseBannerCell handles banner cells on a separate path.
 */
package com.evsaria.android.module.feed.repo.parser

import com.google.gson.reflect.TypeToken
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.MetaSchema
import com.evsaria.android.base.model.ShareModel
import com.evsaria.android.base.model.TagPlate
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.module.feed.repo.manager.FeedCellManager
import com.evsaria.android.mi.feed.repo.bean.WardInfo
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.Banner
import com.evsaria.android.mi.feed.repo.bean.cell.BannerFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BannerModel
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemPromotionInfo
import com.evsaria.android.mi.feed.repo.bean.cell.LinkFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.LinkModel
import com.evsaria.android.mi.feed.repo.bean.cell.NoteFeedItem
import com.evsaria.android.mi.feed.repo.bean.cell.VideoFeedItem
import com.evsaria.android.mi.feed.repo.bean.extra.BoardInfo
import com.evsaria.android.mi.feed.repo.bean.extra.DisplayTag
import com.evsaria.android.mi.feed.repo.bean.metadata.ClubInfo
import com.evsaria.android.mi.feed.repo.bean.metadata.EpisodeInfo
import com.evsaria.android.mi.feed.repo.bean.metadata.GameCardInfo
import com.evsaria.android.mi.feed.repo.bean.option.ActivityModel
import com.evsaria.android.mi.feed.repo.bean.option.AlbumIntro
import com.evsaria.android.mi.feed.repo.bean.option.DrainageInfo
import com.evsaria.android.mi.feed.repo.bean.option.InteractEgg
import com.evsaria.android.mi.feed.repo.bean.option.Position
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no state of its own. The only shared state it reads is FeedCellManager.instance, inside
 * parseItemRelation.
 */
object FeedItemParser {
    /**
     * Returns null in three cases: "item" is missing, its item_type is not one of the three
     * handled types, or the parsed item has status 2. Otherwise it wraps the item in an
     * ItemFeedCell and copies the cell-level fields onto it. cell_type defaults to 1 when the key
     * is absent.
     */
    fun parseItemCell(jsonObject: JSONObject, nested: Boolean): ItemFeedCell? {
        val cellId = jsonObject.optLong("cell_id")
        val itemJsonObject = jsonObject.optJSONObject("item")
        val cellType = jsonObject.optInt("cell_type", 1)
        val item = parseAbsFeedItem(itemJsonObject, nested, cellType)
        if (item != null) {
            // status is filled in by fillBaseFields, so this check works the same way for note,
            // video and link items.
            if (item.status == 2) {
                return null
            }

            val cell = ItemFeedCell(item)
            // optLong gives 0 for a missing cell_id, so 0 is treated as "no id". For example,
            // {"item":{"item_id":42,...}} gives a cell id of 42, while "cell_id":7 keeps 7.
            val realCellId = if (cellId == 0L) item.itemId else cellId

            cell.cellType = cellType
            cell.cellId = realCellId
            cell.displayTime = jsonObject.optLong("display_time")
            cell.showCommentAd = jsonObject.optBoolean("comment_show_ad")
            cell.boardInfo = parseBoardInfo(jsonObject.optJSONObject("board_info"))
            // isNull is true both for a missing key and for an explicit JSON null. Either case
            // stores a Kotlin null instead of the string optString would return. parseBannerCell
            // skips this check and stores optString directly.
            cell.cityName = if (jsonObject.isNull("city_name")) null else jsonObject.optString("city_name")

            return cell
        }

        return null
    }

    /**
     * Returns null when jsonObject is null or item_type is not handled. In all other cases the
     * type parser runs first, and then the shared extras below are written onto its result. The
     * order matters: these assignments overwrite whatever the type parser set for the same
     * properties.
     */
    internal fun parseAbsFeedItem(jsonObject: JSONObject?, nested: Boolean, cellType: Int? = null): AbsFeedItem? {
        jsonObject ?: return null

        var absFeedItem: AbsFeedItem? = null
        val itemType = jsonObject.optInt("item_type")
        // Only 1, 2 and 3 map to parsers. Any other value leaves absFeedItem null, so every
        // following ?. assignment is skipped.
        when(itemType) {
            1 -> absFeedItem = parseNoteFeedItem(jsonObject, nested)
            2 -> absFeedItem = parseVideoFeedItem(jsonObject, nested)
            3 -> absFeedItem = parseLinkFeedItem(jsonObject, nested)
        }

        // fillBaseFields already read the same item_type key, so this writes the same value again.
        absFeedItem?.itemType = itemType

        // 视频贴 需要拷贝 外链
        if (absFeedItem is VideoFeedItem) {
            // The link is parsed with a second, throwaway LinkFeedItem, which runs fillBaseFields
            // (comments included) again on the same object. Only its link is kept. In nested mode
            // the link comes from item.link.link; otherwise it comes from item.link.
            val linkItem = parseLinkFeedItem(jsonObject, nested)
            absFeedItem.link = linkItem?.link
        }
        // These five helpers pass optString of their key to Gson. A missing key gives "", and Gson
        // returns null for empty input, so the field ends up null. An object value is passed as
        // its JSON text. None of these calls has a try/catch, so a Gson parse exception propagates
        // to the caller.
        absFeedItem?.drainageInfo = parseDrainageInfo(jsonObject)
        absFeedItem?.activityModel = parseActivityModel(jsonObject)
        absFeedItem?.albumIntro = parseAlbumIntro(jsonObject)
        absFeedItem?.episodeInfo = parseEpisodeInfo(jsonObject)
        absFeedItem?.gameCardInfo = parseGameCardInfo(jsonObject)
        absFeedItem?.privilege = parsePrivilege(jsonObject)
        absFeedItem?.ahaImages = parseAhaImages(jsonObject)
        absFeedItem?.promotionInfo = parsePromotionInfo(jsonObject)
        absFeedItem?.cellUICtrl = parseCellUICtrl(jsonObject)
        // Same isNull pattern as city_name: a missing key or an explicit JSON null both give a
        // Kotlin null.
        absFeedItem?.dupItemSchema = if (jsonObject.isNull("dup_item_schema")) {
            null
        } else jsonObject.optString("dup_item_schema")
        // optString gives "" rather than null when "content" is absent.
        absFeedItem?.content = jsonObject.optString("content")
        absFeedItem?.authorTags = if (jsonObject.isNull("author_tags")) null else jsonObject.optString("author_tags")
        absFeedItem?.best = jsonObject.optBoolean("is_best")
        absFeedItem?.top = jsonObject.optBoolean("is_hashtag_top")

        return absFeedItem
    }

    /**
     * Catches Throwable, not only Exception, so any Gson failure on board_info leaves the cell
     * with a null boardInfo.
     */
    private fun parseBoardInfo(jsonObject: JSONObject?): BoardInfo? {
        jsonObject ?: return null
        return try {
            GsonCache.inst().gson.fromJson(jsonObject.toString(), BoardInfo::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The outer "cover" is read from the item object in both modes. The note-specific fields come
     * from "note" when nested is true. If nested is true and "note" is missing, the item keeps
     * only its base fields, cover and author tags.
     */
    private fun parseNoteFeedItem(jsonObject: JSONObject?, nested: Boolean): NoteFeedItem? {
        jsonObject ?: return null
        val noteFeedItem = NoteFeedItem()

        fillBaseFields(jsonObject, noteFeedItem, nested)
        noteFeedItem.itemCover = ImageModel.fromJson(jsonObject.optJSONObject("cover"), true)
        noteFeedItem.authorDisplayTagList = parseDisplayTags(jsonObject.optJSONArray("author_display_tags"))

        val noteJsonObject = if (nested) jsonObject.optJSONObject("note") else jsonObject
        noteJsonObject?.let {
            noteFeedItem.coverImage = ImageModel.fromJson(it.optJSONObject("cover_image"), true)
            noteFeedItem.multiImage = parseImageModels(it.optJSONArray("multi_image"))
            noteFeedItem.multiThumb = parseImageModels(it.optJSONArray("multi_thumb"))
            noteFeedItem.text = it.optString("text")
            noteFeedItem.hashTagSchema = parseTagSchemaModels(it.optJSONArray("hashtag_schema"))
            // text_schema and club_info are read from the outer item object even in nested mode.
            // club_info re-reads the same key fillBaseFields already stored, so this line only
            // rewrites clubInfo when the note object exists.
            noteFeedItem.textSchema = parseMetaSchemas(jsonObject.optJSONArray("text_schema"))
            noteFeedItem.clubInfo = parseClubInfo(jsonObject.optJSONObject("club_info"))
            noteFeedItem.title = it.optString("title", "")
            noteFeedItem.hashtagModuleMap = parseHashtagModuleMap(it.optJSONObject("hashtag_module_map"))
        }

        return noteFeedItem
    }

    /**
     * The anonymous TypeToken keeps the full Map<String, TagPlate> type for Gson. A plain
     * Map::class.java would lose the TagPlate value type. There is no try/catch here, so malformed
     * JSON throws out through the note and video parsers.
     */
    private fun parseHashtagModuleMap(jsonObject: JSONObject?): Map<String, TagPlate>? {
        return jsonObject?.let {
            GsonCache.inst().gson.fromJson<Map<String, TagPlate>>(
                it.toString(),
                object : TypeToken<Map<String, TagPlate>>() {}.getType()
            )
        }
    }

    /**
     * Follows the same nested/flat split as the note parser. Every assignment, including those
     * reading the outer item object, sits inside the let. So in nested mode, a missing "video"
     * object leaves all video fields unset, including related_id and jump_link.
     */
    private fun parseVideoFeedItem(jsonObject: JSONObject?, nested: Boolean): VideoFeedItem? {
        jsonObject ?: return null

        val videoFeedItem = VideoFeedItem()
        fillBaseFields(jsonObject, videoFeedItem, nested)
        videoFeedItem.authorDisplayTagList = parseDisplayTags(jsonObject.optJSONArray("author_display_tags"))

        val videoJsonObject = if (nested) jsonObject.optJSONObject("video") else jsonObject
        videoJsonObject?.let {
            videoFeedItem.videoId = it.optString("video_id")
            videoFeedItem.text = it.optString("text")
            videoFeedItem.transport = it.optBoolean("transport", false)
            videoFeedItem.transportText = it.optString("transport_text")
            videoFeedItem.hashTagSchema = parseTagSchemaModels(it.optJSONArray("hashtag_schema"))
            videoFeedItem.textSchema = parseMetaSchemas(jsonObject.optJSONArray("text_schema"))
            // club_info is taken from the video object here, which overrides the value
            // fillBaseFields read from the item. In flat mode both reads use the same object.
            videoFeedItem.clubInfo = ClubInfo.fromJson(it.optJSONObject("club_info"))
            videoFeedItem.coverImage = ImageModel.fromJson(it.optJSONObject("cover_image"), true)
            videoFeedItem.animate = ImageModel.fromJson(it.optJSONObject("animate"), true)
            // The has() check matters because optDouble returns NaN for a missing key. Without the
            // check, an absent duration would overwrite the field's default with NaN.
            if (it.has("duration")) {
                videoFeedItem.duration = it.optDouble("duration")
            }
            videoFeedItem.videoWidth = it.optInt("video_width")
            videoFeedItem.videoHeight = it.optInt("video_height")
            videoFeedItem.videoDownload = VideoModel.fromJson(it.optJSONObject("video_download"))
            val urls = it.optJSONArray("video_god_comment_urls")
            // The field is assigned only when the array exists. An empty array still assigns null,
            // because parseStringList returns null for zero length.
            if (urls != null) {
                videoFeedItem.godVideoDownloadUrls = parseStringList(urls)
            }
            videoFeedItem.videoLow = VideoModel.fromJson(it.optJSONObject("video_low"))
            videoFeedItem.videoMid = VideoModel.fromJson(it.optJSONObject("video_mid"))
            videoFeedItem.videoHigh = VideoModel.fromJson(it.optJSONObject("video_high"))

            videoFeedItem.tailAdPassthrough = it.optString("tail_ad_passthrough")

            // These keys come from the outer item object, not from the video sub-object, even in
            // nested mode.
            videoFeedItem.videoType = jsonObject.optInt("video_type")
            videoFeedItem.relatedId = jsonObject.optString("related_id")
            videoFeedItem.ancestorId = jsonObject.optString("ancestor_id")
            videoFeedItem.originVideoId = jsonObject.optString("origin_video_id")
            videoFeedItem.relatedCommentId = jsonObject.optLong("related_comment_id")
            videoFeedItem.ancestorCommentId = jsonObject.optLong("ancestor_comment_id")
            videoFeedItem.originDownloadVideoModel = VideoModel.fromJson(jsonObject.optJSONObject("origin_video_download"))
            videoFeedItem.ancestorSchema = if (jsonObject.isNull("ancestor_schema")) {
                null
            } else jsonObject.optString("ancestor_schema")
            videoFeedItem.jumpLinkInfo = VideoFeedItem.jumpLinkFromJson(jsonObject.optJSONObject("jump_link"))
            videoFeedItem.recreateMetaInfoList =
                VideoFeedItem.parseRecreateInfoList(jsonObject.optJSONArray("recreate_meta_info_list"))

            videoFeedItem.supportLivePhoto = it.optBoolean("support_live_photo")
            videoFeedItem.title = it.optString("title", "")
            videoFeedItem.hashtagModuleMap = parseHashtagModuleMap(it.optJSONObject("hashtag_module_map"))
        }

        return videoFeedItem
    }

    /**
     * text_schema and author_display_tags are read outside the let, so they are set even when
     * "link" is missing in nested mode. In nested mode the LinkModel sits at item.link.link; in
     * flat mode it sits at item.link.
     */
    private fun parseLinkFeedItem(jsonObject: JSONObject?, nested: Boolean): LinkFeedItem? {
        jsonObject ?: return null

        val linkFeedItem = LinkFeedItem()
        fillBaseFields(jsonObject, linkFeedItem, nested)
        linkFeedItem.authorDisplayTagList = parseDisplayTags(jsonObject.optJSONArray("author_display_tags"))
        linkFeedItem.textSchema = parseMetaSchemas(jsonObject.optJSONArray("text_schema"))

        val linkJsonObject = if (nested) jsonObject.optJSONObject("link") else jsonObject
        linkJsonObject?.let {
            linkFeedItem.link = LinkModel.fromJson(it.optJSONObject("link"))
            linkFeedItem.text = it.optString("text")

            val hashTagSchemaArray = it.optJSONArray("hashtag_schema")
            // This repeats parseTagSchemaModels inline, but differs in one way: a missing or empty
            // array leaves hashTagSchema unassigned rather than setting it to null.
            if (hashTagSchemaArray != null && hashTagSchemaArray.length() > 0) {
                val hashTagSchemaList = mutableListOf<TagSchemaModel>()
                for (i in 0 until hashTagSchemaArray.length()) {
                    try {
                        val jsonObj = hashTagSchemaArray.getJSONObject(i)
                        val tagSchemaModel = TagSchemaModel.parseJson(jsonObj)
                        if (tagSchemaModel != null) {
                            hashTagSchemaList.add(tagSchemaModel)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                linkFeedItem.hashTagSchema = hashTagSchemaList
            }
            // club_info comes from the link object. When it exists, this overrides the value
            // fillBaseFields read from the item object.
            linkFeedItem.clubInfo = parseClubInfo(it.optJSONObject("club_info"))
        }

        return linkFeedItem
    }

    /**
     * Writes the fields shared by all three item types. The nested flag is passed on only to
     * FeedCommentParser. share, author, position and auditInfo never end up null here: each parser
     * falls back to a freshly built empty object when the key is missing or Gson throws.
     */
    private fun fillBaseFields(jsonObject: JSONObject, item: AbsFeedItem, nested: Boolean) {
        item.itemId = jsonObject.optLong("item_id")
        item.itemType = jsonObject.optInt("item_type")
        item.createTime = jsonObject.optLong("create_time")
        // parseItemCell checks this status value after parsing and drops the cell when it equals
        // 2.
        item.status = jsonObject.optInt("status")
        item.comments = FeedCommentParser.parseComments(jsonObject, nested)
        item.share = parseShareModel(jsonObject.optJSONObject("share"))
        item.author = parseUserInfo(jsonObject.optJSONObject("author"))
        item.interactEgg = InteractEgg.fromJSON(jsonObject.optJSONObject("interact_egg"))
        item.stats = parseItemStats(jsonObject.optJSONObject("stats"))
        item.itemRelation = parseItemRelation(jsonObject)
        item.defaultSchema = jsonObject.optString("default_schema")
        item.debugInfo = jsonObject.optString("debug_info")
        item.level = jsonObject.optInt("level")
        item.source = jsonObject.optInt("source")
        // optString returns an object value as its JSON text for Gson to read into a raw Map. A
        // missing key gives "", which Gson turns into null. Any parse exception is caught by
        // runCatching and also gives null.
        item.logItemExtra = runCatching { GsonCache.inst().gson.fromJson<Map<String, Any>>(jsonObject.optString("log_item_extra"), Map::class.java) }.getOrNull()
        item.requestId = jsonObject.optString("request_id")
        item.frozenToast = jsonObject.optString("frozen_toast")
        item.wardInfo = parseWardInfo(jsonObject.optJSONObject("ward_info"))
        // club_info is read again by the note, video and link parsers, and each of them may
        // overwrite this value.
        item.clubInfo = parseClubInfo((jsonObject.optJSONObject("club_info")))
        item.canDownload = jsonObject.optBoolean("can_download")
        item.itemCellType = jsonObject.optInt("item_cell_type")
        item.showFeatureDigg =  jsonObject.optBoolean("show_feature_digg")
        item.showFeatureBury =  jsonObject.optBoolean("show_feature_bury")
        item.animations = parseAnimations(jsonObject)
        item.origin = jsonObject.optBoolean("is_origin")
        item.position = parsePosition(jsonObject.optJSONObject("position"))
        item.auditInfo = parseAuditInfo(jsonObject.optJSONObject("audit_info"))
        item.recommendTags = parseDisplayTags(jsonObject.optJSONArray("recommend_tags"))
        // Read as an Int with an explicit default of 0 for a missing key.
        item.lastCommentTime = jsonObject.optInt("last_comment_time", 0)
    }

    /**
     * Returns null only when there is no "stats" object. Inside it, a missing counter becomes 0
     * through optLong. Note that two JSON keys map to differently named fields: bury_count fills
     * dissCount and bullet_count fills danmakuCount.
     */
    private fun parseItemStats(jsonObject: JSONObject?): AbsFeedItem.ItemStats? {
        jsonObject?.let {
            val stats = AbsFeedItem.ItemStats.defaultObject()
            stats.goDetailCount = it.optLong("go_detail_count")
            stats.commentCount = it.optLong("comment_count")
            stats.viewCount = it.optLong("view_count")
            stats.likeCount = it.optLong("like_count")
            stats.dubbingCount = it.optLong("dubbing_count")
            stats.playCount = it.optLong("play_count")
            stats.shareCount = it.optLong("share_count")
            stats.dissCount = it.optLong("bury_count")
            stats.danmakuCount = it.optLong("bullet_count")
            stats.diggTypeList = parseDiggTypeInfos(it.optJSONArray("digg_counts"))
            stats.dissTypeList = parseDissTypeInfos(it.optJSONArray("bury_counts"))

            return stats
        }

        return null
    }

    private fun parseWardInfo(jsonObject: JSONObject?): WardInfo? {
        jsonObject ?: return null
        return WardInfo.fromJson(jsonObject)
    }

    private fun parseClubInfo(jsonObject: JSONObject?): ClubInfo? {
        jsonObject ?: return null
        return ClubInfo.fromJson(jsonObject)
    }

    /**
     * Takes the whole item object, not "item_relation", because it also needs the item's item_id
     * for the FeedCellManager lookup. It returns null when "item_relation" is absent.
     */
    private fun parseItemRelation(jsonObject: JSONObject?): AbsFeedItem.ItemRelation? {
        jsonObject?.let {
            val relationObj = it.optJSONObject("item_relation")
            relationObj?.let { relationJO ->
                val relation = AbsFeedItem.ItemRelation.defaultObject()
                relation.like = relationJO.optBoolean("is_like")
                relation.favorite = relationJO.optBoolean("is_favorite")
                relation.diss = relationJO.optBoolean("is_bury")
                relation.multDiggType(relationJO.optInt("digg_type"))
                relation.dissType = relationJO.optInt("bury_type")

                val itemId = it.optLong("item_id")
                // The outcome depends on FeedCellManager's contents at parse time, for cell types
                // 1, 17, 15 and 23. For example, if item 42 is already held as a type-17 cell, the
                // origin values are left untouched. This means parsing an item after one of its
                // cells is registered never resets them.
                if (FeedCellManager.instance.getCell(1, itemId) == null &&
                    FeedCellManager.instance.getCell(17, itemId) == null &&
                    FeedCellManager.instance.getCell(15, itemId) == null &&
                    FeedCellManager.instance.getCell(23, itemId) == null) {
                    // 只需要在第一次出现时置初始服务器数据
                    relation.originServerDiggType(relation.diggType)
                    relation.originServerDissType(relation.dissType)
                }

                return relation
            }
        }

        return null
    }

    /**
     * Returns null for a missing or empty array. An entry that is not an object makes
     * getJSONObject throw; that entry is logged and skipped. If every entry fails, the result is
     * an empty list rather than null.
     */
    private fun parseImageModels(imageModelsArray: JSONArray?): List<ImageModel>? {
        imageModelsArray?.let {
            if (it.length() > 0) {
                val list = mutableListOf<ImageModel>()
                for (i in 0 until it.length()) {
                    try {
                        val jsonObj = it.getJSONObject(i)
                        val imageModel = ImageModel.fromJson(jsonObj, true)
                        list.add(imageModel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Only JSONException is caught here. For [{...}, 5], getJSONObject(1) throws, so the result
     * holds one tag. An exception of any other type thrown by DisplayTag.fromJSON is not caught.
     */
    private fun parseDisplayTags(tagsArray: JSONArray?): ArrayList<DisplayTag>? {
        tagsArray?.let {
            if (it.length() > 0) {
                val list = ArrayList<DisplayTag>(it.length())
                for (i in 0 until it.length()) {
                    try {
                        val tagJsonObject = it.getJSONObject(i)
                        val displayTag = DisplayTag.fromJSON(tagJsonObject)
                        if (displayTag != null) {
                            list.add(displayTag)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Keeps only the non-null results of TagSchemaModel.parseJson. Any Exception on an entry skips
     * that entry. A missing or empty array gives null.
     */
    private fun parseTagSchemaModels(tagSchemasArray: JSONArray?): List<TagSchemaModel>? {
        tagSchemasArray?.let {
            if (it.length() > 0) {
                val list = mutableListOf<TagSchemaModel>()
                for (i in 0 until it.length()) {
                    try {
                        val jsonObj = it.getJSONObject(i)
                        val tagSchemaModel = TagSchemaModel.parseJson(jsonObj)
                        if (tagSchemaModel != null) {
                            list.add(tagSchemaModel)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Behaves like parseDisplayTags. The list is presized to the array length, and only
     * JSONException is caught.
     */
    private fun parseMetaSchemas(metaSchemasArray: JSONArray?): ArrayList<MetaSchema>? {
        metaSchemasArray?.let {
            if (it.length() > 0) {
                val list = ArrayList<MetaSchema>(it.length())
                for (i in 0 until it.length()) {
                    try {
                        val jsonObject = it.getJSONObject(i)
                        val metaSchema = MetaSchema.parse(jsonObject)
                        if (metaSchema != null) {
                            list.add(metaSchema)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Each object is re-serialised and read by Gson, so field mapping follows DiggTypeInfo's Gson
     * rules. Entries that fail are skipped, and an empty array gives null.
     */
    private fun parseDiggTypeInfos(diggTypeInfosArray: JSONArray?): ArrayList<AbsFeedItem.DiggTypeInfo>? {
        diggTypeInfosArray?.let {
            if (it.length() > 0) {
                val list = ArrayList<AbsFeedItem.DiggTypeInfo>()
                for (i in 0 until it.length()) {
                    try {
                        val jsonObj = it.getJSONObject(i)
                        val diggTypeInfo = GsonCache.inst().gson.fromJson(jsonObj.toString(), AbsFeedItem.DiggTypeInfo::class.java)
                        list.add(diggTypeInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Mirrors parseDiggTypeInfos, but for the bury_counts array.
     */
    private fun parseDissTypeInfos(dissTypeInfosArray: JSONArray?): ArrayList<AbsFeedItem.DissTypeInfo>? {
        dissTypeInfosArray?.let {
            if (it.length() > 0) {
                val list = ArrayList<AbsFeedItem.DissTypeInfo>()
                for (i in 0 until it.length()) {
                    try {
                        val jsonObj = it.getJSONObject(i)
                        val dissTypeInfo = GsonCache.inst().gson.fromJson(jsonObj.toString(), AbsFeedItem.DissTypeInfo::class.java)
                        list.add(dissTypeInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Always returns a ShareModel. The empty instance is built up front and returned both when the
     * key is missing and when Gson throws.
     */
    private fun parseShareModel(shareJsonObject: JSONObject?): ShareModel {
        val shareModel = ShareModel()
        shareJsonObject ?: return shareModel
        try {
            return GsonCache.inst().gson.fromJson<ShareModel>(shareJsonObject.toString(), ShareModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return shareModel
    }

    /**
     * Uses the same fallback as parseShareModel, so the author is an empty UserInfo rather than
     * null.
     */
    fun parseUserInfo(userJsonObject: JSONObject?): UserInfo {
        val userInfo = UserInfo()
        userJsonObject ?: return userInfo
        try {
            return GsonCache.inst().gson.fromJson<UserInfo>(userJsonObject.toString(), UserInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return userInfo
    }

    /**
     * Uses the same fallback pattern: a missing or unparsable position gives an empty Position.
     */
    fun parsePosition(positionJsonObject: JSONObject?): Position {
        val position = Position()
        positionJsonObject ?: return position
        try {
            return GsonCache.inst().gson.fromJson<Position>(positionJsonObject.toString(), Position::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return position
    }

    /**
     * Uses the same fallback pattern: a missing or unparsable audit_info gives an empty AuditInfo.
     */
    fun parseAuditInfo(auditInfoJsonObject: JSONObject?): AbsFeedItem.AuditInfo {
        val auditInfo = AbsFeedItem.AuditInfo()
        auditInfoJsonObject ?: return auditInfo
        try {
            return GsonCache.inst().gson.fromJson(auditInfoJsonObject.toString(), AbsFeedItem.AuditInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return auditInfo
    }

    /**
     * Receives the item object and reads its "drainage_info" key. Both a missing key and an empty
     * string give null.
     */
    fun parseDrainageInfo(jsonObject: JSONObject?): DrainageInfo? {
        jsonObject ?: return null
        return GsonCache.inst().gson.fromJson(
            jsonObject.optString("drainage_info"),
            DrainageInfo::class.java
        )
    }

    private fun parseActivityModel(jsonObject: JSONObject?): ActivityModel? {
        jsonObject ?: return null
        return GsonCache.inst().gson.fromJson(
            jsonObject.optString("activity"),
            ActivityModel::class.java
        )
    }

    private fun parseAlbumIntro(jsonObject: JSONObject?): AlbumIntro? {
        jsonObject ?: return null
        return GsonCache.inst().gson.fromJson(
            jsonObject.optString("album_intro"),
            AlbumIntro::class.java
        )
    }

    private fun parseEpisodeInfo(jsonObject: JSONObject?): EpisodeInfo? {
        jsonObject ?: return null
        return GsonCache.inst().gson.fromJson(
            jsonObject.optString("episode_info"),
            EpisodeInfo::class.java
        )
    }

    private fun parseGameCardInfo(jsonObject: JSONObject?): GameCardInfo? {
        jsonObject ?: return null
        return GsonCache.inst().gson.fromJson(
            jsonObject.optString("game_card_info"),
            GameCardInfo::class.java
        )
    }

    private fun parsePrivilege(jsonObject: JSONObject?): AbsFeedItem.ItemPrivilege? {
        jsonObject ?: return null
        return GsonCache.inst().gson.fromJson(
            jsonObject.optString("privilege"),
            AbsFeedItem.ItemPrivilege::class.java
        )
    }

    /**
     * Empty or missing promotion_info returns null before Gson is called. Unlike the
     * drainage-style helpers, a parse exception here is caught and also gives null.
     */
    private fun parsePromotionInfo(jsonObject: JSONObject?): ItemPromotionInfo? {
        jsonObject ?: return null
        val promotionInfoStr = jsonObject.optString("promotion_info")
        if (promotionInfoStr.isNullOrEmpty()) {
            return null
        }
        return try {
            GsonCache.inst().gson.fromJson(promotionInfoStr, ItemPromotionInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows the same guard-then-catch pattern as parsePromotionInfo, for the cell_ui_ctrl key.
     */
    private fun parseCellUICtrl(jsonObject: JSONObject?): AbsFeedItem.CellUICtrl? {
        jsonObject ?: return null
        val cellUICtrlStr = jsonObject.optString("cell_ui_ctrl")
        if (cellUICtrlStr.isNullOrEmpty()) {
            return null
        }
        return try {
            GsonCache.inst().gson.fromJson(cellUICtrlStr, AbsFeedItem.CellUICtrl::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns null for a missing or empty array. The try wraps the whole loop, so an exception
     * stops the loop but keeps the strings gathered before it.
     */
    private fun parseStringList(array: JSONArray?): List<String>? {
        array?.let {
            if (it.length() > 0) {
                val list = mutableListOf<String>()
                try {
                    for (i in 0 until it.length()) {
                        val string = it.optString(i)
                        if (string != null) {
                            list.add(string)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return list
            }
        }

        return null
    }

    /**
     * Returns an empty list, not null, when the item object has no "aha_image" array.
     * optJSONObject gives null for entries that are not objects, so those are skipped. Entries are
     * mapped with Gson rather than ImageModel.fromJson, and a Gson exception is not caught.
     */
    private fun parseAhaImages(jsonObject: JSONObject?): ArrayList<ImageModel>? {
        jsonObject?.let {
            val images = ArrayList<ImageModel>()
            val jsonAhaArray = it.optJSONArray("aha_image")
            if (jsonAhaArray != null) {
                for (index in 0 until jsonAhaArray.length()) {
                    val jsonAhaImage = try {
                        jsonAhaArray.optJSONObject(index)
                    } catch (e: Exception) {
                        null
                    }
                    if (jsonAhaImage != null) {
                        val image = GsonCache.inst().gson.fromJson(
                            jsonAhaImage.toString(),
                            ImageModel::class.java
                        )
                        images.add(image)
                    }
                }
            }
            return images
        }

        return null
    }

    /**
     * Returns null when "animations" is missing and an empty list when the array is empty.
     * parseAhaImages returns an empty list in both cases. Non-object entries are skipped.
     */
    fun parseAnimations(jsonObject: JSONObject?): List<AbsFeedItem.EggAnimation>? {
        jsonObject?.let {
            val jsonAnimArr = it.optJSONArray("animations")
            if(jsonAnimArr != null) {
                val list = ArrayList<AbsFeedItem.EggAnimation>()
                for(index in 0 until jsonAnimArr.length()) {
                    val jsonAnim = try {
                        jsonAnimArr.optJSONObject(index)
                    } catch (e: Exception) {
                        null
                    }
                    if(jsonAnim != null) {
                        val egg = GsonCache.inst().gson.fromJson(
                            jsonAnim.toString(),
                            AbsFeedItem.EggAnimation::class.java
                        )
                        list.add(egg)
                    }
                }
                return list
            }
        }

        return null
    }

    /**
     * Builds a banner cell without going through parseAbsFeedItem, so no item base fields are
     * parsed. cell_type defaults to 10. city_name uses plain optString, so a missing key gives ""
     * instead of null.
     */
    fun parseBannerCell(jsonObject: JSONObject): BannerFeedCell {
        val bannerFeedCell = BannerFeedCell()
        bannerFeedCell.cellType = jsonObject.optInt("cell_type", 10)
        bannerFeedCell.cellId = jsonObject.optLong("cell_id", 0)
        bannerFeedCell.displayTime = jsonObject.optLong("display_time")
        bannerFeedCell.showCommentAd = jsonObject.optBoolean("comment_show_ad")
        bannerFeedCell.boardInfo = parseBoardInfo(jsonObject.optJSONObject("board_info"))
        bannerFeedCell.cityName = jsonObject.optString("city_name")

        // 解析linkItem
        jsonObject.optJSONObject("item")?.optJSONObject("link")?.optJSONObject("link")?.let {
            val linkModel = GsonCache.inst().gson.fromJson<LinkModel>(it.toString(), LinkModel::class.java)
            if (linkModel != null) {
                val linkItem = LinkFeedItem()
                linkItem.link = linkModel
                bannerFeedCell.linkItem = linkItem
            }
        }

        val bannerModel = BannerModel()
        // bannerType is computed before the banner list is checked, but it is attached only when
        // bannerModel is assigned below.
        bannerModel.bannerType = jsonObject.optJSONObject("banner_info")?.optInt("show_type", 0) ?: 0

        jsonObject.optJSONObject("banner_info")?.let {
            // These returns exit parseBannerCell itself, because let is inline. For
            // {"show_type":2,"banners":[]}, the cell is returned without a bannerModel and the
            // show_type is lost.
            val bannerArr = it.optJSONArray("banners") ?: return bannerFeedCell
            if (bannerArr.length() < 1) {
                return bannerFeedCell
            }
            val bannerList = arrayListOf<Banner>()
            // Entries that are not JSON objects, or that Gson maps to null, are skipped. A
            // video_info object is parsed separately and attached to its banner only when parsing
            // succeeds.
            for (i in 0 until bannerArr.length()) {
                (bannerArr.get(i) as? JSONObject)?.let { bannerJsonObj ->
                    val banner = GsonCache.inst().gson.fromJson(bannerJsonObj.toString(), Banner::class.java)
                    banner?.let { b ->
                        bannerList.add(b)
                        bannerJsonObj.optJSONObject("video_info")?.let { video ->
                            val videoItem = parseBannerVideo(video)
                            videoItem?.let {
                                b.video = it
                            }
                        }
                    }
                }
            }

            // If no entry survives, bannerData keeps BannerModel's default, but the model is still
            // attached with its bannerType.
            if (bannerList.isNotEmpty()) {
                bannerModel.bannerData = bannerList
            }

            bannerFeedCell.bannerModel = bannerModel
        }

        return bannerFeedCell
    }


    /**
     * Reads a subset of parseVideoFeedItem's fields, all from the given object, with no
     * nested/flat split. fillBaseFields is not called, so itemId, author, stats and comments keep
     * VideoFeedItem's defaults. club_info, text_schema and the ancestor and origin fields are not
     * read here either.
     */
    private fun parseBannerVideo(jsonObject: JSONObject?): VideoFeedItem? {
        if (jsonObject == null) {
            return null
        }

        val videoFeedItem = VideoFeedItem()
        videoFeedItem.videoId = jsonObject.optString("video_id")
        videoFeedItem.text = jsonObject.optString("text")
        videoFeedItem.transport = jsonObject.optBoolean("transport", false)
        videoFeedItem.transportText = jsonObject.optString("transport_text")
        videoFeedItem.hashTagSchema = parseTagSchemaModels(jsonObject.optJSONArray("hashtag_schema"))
        videoFeedItem.coverImage = ImageModel.fromJson(jsonObject.optJSONObject("cover_image"), true)
        videoFeedItem.animate = ImageModel.fromJson(jsonObject.optJSONObject("animate"), true)
        // Same guard as in parseVideoFeedItem: without it, optDouble would write NaN when duration
        // is absent.
        if (jsonObject.has("duration")) {
            videoFeedItem.duration = jsonObject.optDouble("duration")
        }
        videoFeedItem.videoWidth = jsonObject.optInt("video_width")
        videoFeedItem.videoHeight = jsonObject.optInt("video_height")
        videoFeedItem.videoDownload = VideoModel.fromJson(jsonObject.optJSONObject("video_download"))
        val urls = jsonObject.optJSONArray("video_god_comment_urls")
        if (urls != null) {
            videoFeedItem.godVideoDownloadUrls = parseStringList(urls)
        }

        videoFeedItem.videoLow = VideoModel.fromJson(jsonObject.optJSONObject("video_low"))
        videoFeedItem.videoMid = VideoModel.fromJson(jsonObject.optJSONObject("video_mid"))
        videoFeedItem.videoHigh = VideoModel.fromJson(jsonObject.optJSONObject("video_high"))
        videoFeedItem.tailAdPassthrough = jsonObject.optString("tail_ad_passthrough")
        videoFeedItem.supportLivePhoto = jsonObject.optBoolean("support_live_photo")
        videoFeedItem.title = jsonObject.optString("title", "")
        return videoFeedItem
    }
}

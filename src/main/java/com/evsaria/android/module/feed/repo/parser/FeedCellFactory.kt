/*
 * Turns one feed cell JSON object into a typed AbsFeedCell by switching on its integer cell_type,
 * then either delegating to a per-type parser or deserializing directly with the shared Gson
 * instance. Container types call back into parseCell for each child: blocks do so through
 * BlockCellParser, and recommend inner cards through parseRecommendInnerCard. Every non-null
 * result then passes through filterEmptyBanners and gets its dislike options, follow options,
 * stickup and last view time from the same JSON. The live service is looked up lazily and cached
 * in a field, and fake cell ids come from one shared generator.
 */
package com.evsaria.android.module.feed.repo.parser

import com.bytedance.common.utility.Logger
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.Banner
import com.evsaria.android.mi.feed.repo.bean.cell.BannerFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ButtonBannerFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CardItem
import com.evsaria.android.mi.feed.repo.bean.cell.ClubFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CollectionAlbumCell
import com.evsaria.android.mi.feed.repo.bean.cell.RecommendInnerCardFeedCell
import com.evsaria.android.mi.feed.repo.bean.option.DislikeOption
import com.evsaria.android.mi.feed.repo.utils.TypeIdGenerator
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FeedCellFactory {
    // Callers reach this object as `FeedCellFactory.instance`.
    @JvmStatic
    val instance: FeedCellFactory get() = this


    private var TAG = FeedCellFactory::class.java.simpleName

    /**
     * This generator supplies ids for cells that arrive without a positive cellId;
     * parseRecommendInnerCard is its user, and the generated value is converted to Long here.
     */
    private val fakeCellIdGenerator: TypeIdGenerator = TypeIdGenerator("fake_cell_id")

    fun generateFakeCellId(): Long = fakeCellIdGenerator.generateUniqueId().toLong()

    /**
     * Filled by getLiveSaasService. While it stays null, the service manager is asked again on
     * every call.
     */
    private var liveSaasService: ILiveSaasService? = null

    /**
     * 解析Cell数据，广告单独处理，非广告转发至实际的解析器进行解析
     * @param jsonObject json对象
     * @return 失败返回null，成功返回指定类型的Cell对象
     */
    fun parseCell(jsonObject: JSONObject?, animated: Boolean = true): AbsFeedCell? {
        jsonObject ?: return null
        var cell: AbsFeedCell? = null
        // optInt yields 0 when cell_type is missing or not numeric. Since 0 has no branch, such
        // input is logged and parseCell returns null.
        val cellType: Int = jsonObject.optInt("cell_type")

        when (cellType) {
            1 -> {
                cell = FeedItemParser.parseItemCell(jsonObject, animated)
            }

            2 -> {
                // Exceptions from Gson or parseRawData are not caught in this branch and reach the
                // caller. By contrast, type 24 maps a JsonSyntaxException to null.
                val adCell = GsonCache.inst().gson.fromJson(jsonObject.toString(), AdFeedCell::class.java)
                adCell.parseRawData(GsonCache.inst().gson)
                cell = adCell
            }
            29 -> {
                cell = GroMoreCellParser.parseCell(jsonObject)
            }
            24 -> {
                cell = AdCellParser.parseAdCell(jsonObject)
            }

            10 -> {
                cell = FeedItemParser.parseBannerCell(jsonObject)
            }

            11 -> {
                cell = GsonCache.inst().gson.fromJson(jsonObject.toString(), ButtonBannerFeedCell::class.java)
            }

            6 -> {
                cell = VideoCellParser.parseVideoCell(jsonObject, animated)
            }

            13 -> {
                cell = ReplyCellParser.parseReplyCell(jsonObject, animated)
            }

            8, 12, 26 -> {
                cell = FeedCommentParser.parseCommentCell(jsonObject, animated)
            }

            14 -> {
                // Block cells recurse: BlockCellParser calls parseCell for each entry of
                // block_info.cell_list, after removing that list from this same jsonObject.
                cell = BlockCellParser.parseBlockCell(jsonObject, animated)
            }

            17 -> {
                cell = VoteCellParser.parseVoteCell(jsonObject, animated)
            }

            23 -> {
                cell = ArticleCellParser.parseArticleCell(jsonObject, animated)
            }

            15 -> {
                val albumFeedCell: AlbumFeedCell? = GsonCache.inst().gson.fromJson(jsonObject.toString(), AlbumFeedCell::class.java)
                // Of the types deserialized directly with Gson (11, 15, 16, 20), only albums get
                // extra handling: logExtra is copied from logItemExtra.
                albumFeedCell?.apply { albumInfo.logExtra = albumInfo.logItemExtra }
                cell = albumFeedCell
            }

            20 -> {
                cell = GsonCache.inst().gson.fromJson(jsonObject.toString(), CollectionAlbumCell::class.java)
            }

            16 -> {
                cell = GsonCache.inst().gson.fromJson(jsonObject.toString(), ClubFeedCell::class.java)
            }

            9 -> {
                cell = FeedCommentParser.parseSimpleCommentCell(jsonObject)
            }

            25 -> {
                // Types 25 and 28 share the live service parser, with flags true and false. A
                // missing service, or a result that is not an AbsFeedCell, leaves cell null.
                cell = getLiveSaasService()?.parseCell(jsonObject, true) as? AbsFeedCell
            }

            28 -> {
                cell = getLiveSaasService()?.parseCell(jsonObject, false) as? AbsFeedCell
            }
            27 -> {
                cell = parseAdLiveCell(jsonObject.toString())
            }

            30 -> {
                cell = parseRecommendInnerCard(jsonObject.toString())
            }
            else -> {
                Logger.e(TAG, "do not support cell type $cellType so far")
            }
        }

        // A banner cell whose banners all lack both image and video is dropped here, so the option
        // fields below are set only on surviving cells. Children parsed by recursive calls get
        // their own options from their own JSON.
        return filterEmptyBanners(cell)?.apply {
            dislikeOptions = parseDislikeOptions(jsonObject)
            followOptions = parseFollowOptions(jsonObject)
            // A missing stickup means false, and a missing last_view_time means 0.
            stickup = jsonObject.optBoolean("stickup", false)
            lastViewTime = jsonObject.optLong("last_view_time", 0)
        }
    }

    /**
     * Returns a card only when card_item.items has at least one child that parseCell accepts. For
     * example, items holding an ad, a type-99 cell and a string yield a card with only the ad. A
     * missing card_item or items, an empty array, no parsable child, or any Throwable all give
     * null.
     */
    private fun parseRecommendInnerCard(cellJson: String): RecommendInnerCardFeedCell? {
        return try {
            var cellRaw: RecommendInnerCardFeedCell? = GsonCache.inst().gson.fromJson(
                cellJson,
                RecommendInnerCardFeedCell::class.java
            )
            // If Gson yields null, a bare cell is created and tagged with type 30, so a card built
            // from it still carries its type.
            if (cellRaw == null) {
                cellRaw = RecommendInnerCardFeedCell()
                cellRaw.cellType = 30
            }
            val cardItemObj = JSONObject(cellJson).optJSONObject("card_item")
            if (cardItemObj != null) {
                val cellTitle = cardItemObj.optString("cell_title")
                val items = cardItemObj.optJSONArray("items")
                if (items != null) {
                    val itemsSize = items.length()
                    if (itemsSize < 1) {
                        return null
                    }
                    val finalItems = mutableListOf<AbsFeedCell>()
                    for (i in 0 until itemsSize) {
                        val itemObj = items[i] as? JSONObject
                        if (itemObj != null) {
                            // Children are parsed with the default animated = true, whatever the
                            // outer call used, and each one gets its own options and banner
                            // filtering.
                            val aCell = parseCell(itemObj)
                            if (aCell != null) {
                                finalItems.add(aCell)
                            }
                        }
                    }
                    if (finalItems.isNotEmpty()) {
                        // A cellId of zero or below is replaced with a generated fake id, so the
                        // returned card always has a replacement id in that case.
                        if (cellRaw.cellId <= 0) {
                            cellRaw.cellId = generateFakeCellId()
                        }
                        val cardItem = CardItem()
                        cardItem.cellTitle = cellTitle
                        cardItem.items = finalItems
                        cellRaw.cardItem = cardItem
                        return cellRaw
                    }
                }
            }
            null
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Fills saasLiveInfo and liveInfo from adInfo.adModel.saasLiveInfo after parseRawData. If Gson
     * itself throws, the result is null; if a later step throws, the cell deserialized so far is
     * still returned, and liveInfo stays null when no live service is available.
     */
    private fun parseAdLiveCell(cellJson: String): AdFeedLiveCell? {
        var saasLiveCell: AdFeedLiveCell? = null
        try {
            saasLiveCell = GsonCache.inst().gson.fromJson(
                cellJson,
                AdFeedLiveCell::class.java
            )
            saasLiveCell.parseRawData(GsonCache.inst().gson)
            val saasLiveInfo: String? = saasLiveCell.adInfo?.adModel?.saasLiveInfo
            if (saasLiveInfo != null) {
                saasLiveCell.saasLiveInfo = saasLiveInfo
                saasLiveCell.liveInfo = getLiveSaasService()?.parseLiveInfo(saasLiveInfo)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return saasLiveCell
    }

    /**
     * 过滤空数据
     */
    private fun filterEmptyBanners(cell: AbsFeedCell?): AbsFeedCell? {
        // Banners with neither image nor video are removed in place from bannerData through its
        // list iterator. For example, if three banners include one image-only entry, that one
        // remains and the cell survives; if all three lack both, the emptied list makes the result
        // null. A missing bannerModel or bannerData, or an iterator that is not mutable, also
        // gives null, while non-banner cells pass through unchanged.
        if (cell is BannerFeedCell) {
            (cell.bannerModel?.bannerData?.listIterator() as? MutableListIterator<Banner>)?.let {
                while (it.hasNext()) {
                    val next = it.next()
                    if (next.image == null && next.video == null) {
                        it.remove()
                    }
                }

                if (cell.bannerModel?.bannerData.isNullOrEmpty()) {
                    return null
                }
            } ?: return null
        }
        return cell
    }

    /**
     * Returns null rather than an empty list when dislike_options is missing or empty. Entries
     * that are not objects, or that DislikeOption.fromJSON rejects with a JSONException, are
     * printed and skipped, so the list can be shorter than the array.
     */
    private fun parseDislikeOptions(jsonObject: JSONObject?): ArrayList<DislikeOption>? {
        jsonObject ?: return null
        val optionsArray: JSONArray? = jsonObject.optJSONArray("dislike_options")
        if (optionsArray == null || optionsArray.length() == 0) {
            return null
        }
        val options = ArrayList<DislikeOption>(optionsArray.length())
        val length = optionsArray.length()
        for (i in 0 until length) {
            try {
                val optionObject = optionsArray.getJSONObject(i)
                options.add(DislikeOption.fromJSON(optionObject))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return options
    }

    /**
     * Follows the same rules as parseDislikeOptions, but reads follow_options and produces the
     * same DislikeOption type.
     */
    private fun parseFollowOptions(jsonObject: JSONObject?): ArrayList<DislikeOption>? {
        jsonObject ?: return null
        val optionsArray = jsonObject.optJSONArray("follow_options")
        if (optionsArray == null || optionsArray.length() == 0) {
            return null
        }
        val options = ArrayList<DislikeOption>(optionsArray.length())
        val length = optionsArray.length()
        for (i in 0 until length) {
            try {
                val optionObject = optionsArray.getJSONObject(i)
                options.add(DislikeOption.fromJSON(optionObject))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return options
    }

    /**
     * Types 25, 27 and 28 depend on this service. When none is registered, types 25 and 28 become
     * null, and type 27 keeps liveInfo null.
     */
    private fun getLiveSaasService(): ILiveSaasService? {
        if (liveSaasService == null) {
            liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
        }
        return liveSaasService
    }
}

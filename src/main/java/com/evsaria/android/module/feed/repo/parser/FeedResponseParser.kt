/*
 * Turns a feed JSON response into a FeedResponse holding page metadata and a list of parsed cells.
 * parseString keeps the raw text and hands off to the base parser, which calls parseJson and so
 * buildFeedResponse; each cell is built through parseFeedCell, which relies on FeedCellFactory.
 * The instance keeps state between calls: the header group and data key set beforehand, the
 * request id read from the log-id header, and the version flag. setHttpHeaderGroup and setDataKey
 * must run before parsing to take effect.
 */
package com.evsaria.android.module.feed.repo.parser

import android.text.TextUtils

import androidx.annotation.RestrictTo

import com.bytedance.common.utility.Logger
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup
import com.evsaria.android.base.model.Cursor
import com.evsaria.android.base.model.TagSchemaModel
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.BlockFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CityData
import com.evsaria.android.mi.feed.repo.bean.cell.StoryInfo
import com.evsaria.android.mi.feed.repo.bean.extra.ColdStartSetting
import com.evsaria.android.mi.feed.repo.bean.extra.HistoryCount
import com.evsaria.android.mi.feed.repo.bean.metadata.ClubInfo
import com.evsaria.android.mi.feed.repo.utils.SequenceIdGenerator
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.gson.GsonCache

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FeedResponseParser : BaseModelParser<FeedResponse>() {

    companion object {
        private val TAG = FeedResponseParser::class.java.simpleName
    }

    /**
     * Last text passed to parseString, readable by callers after parsing.
     */
    var rawResponse: String? = null
        private set
    private var httpHeaderGroup: HttpHeaderGroup? = null
    /**
     * Kept across calls: if a later response has no log-id header, the previous id is still used.
     */
    private var requestId: String? = null
    /**
     * Set to false once any response has a version field and never set back, so it governs how all
     * later cells on this instance are parsed.
     */
    private var isDefaultVersion = true
    /**
     * Name of the key holding the cell array; changed only through setDataKey.
     */
    private var dataKey = "data"


    fun setHttpHeaderGroup(httpHeaderGroup: HttpHeaderGroup) {
        this.httpHeaderGroup = httpHeaderGroup
    }

    fun setDataKey(dataKey: String) {
        this.dataKey = dataKey
    }

    /**
     * Stores the text before delegating, so rawResponse is set even if parsing then fails.
     */
    override fun parseString(response: String): ModelResult<FeedResponse> {
        rawResponse = response
        return super.parseString(response)
    }

    override fun parseJson(json: JSONObject): FeedResponse? {
        return buildFeedResponse(json)
    }

    private fun buildFeedResponse(response: JSONObject?): FeedResponse? {
        if (response == null) {
            return null
        }
        // Only the first X-TT-LOGID header value is used; without a header group requestId is left
        // as it was.
        val headerGroup = httpHeaderGroup
        if (headerGroup != null) {
            val tmp: Array<HttpHeader>? = headerGroup.getHeaders("X-TT-LOGID")
            if (tmp != null && tmp.isNotEmpty()) {
                requestId = tmp[0].value
            }
        }
        val feedResponse = FeedResponse()
        val cellList = ArrayList<AbsFeedCell>()
        // The list is attached before parsing, so cells added before a failure stay in the
        // returned response.
        feedResponse.data = cellList
        try {
            feedResponse.cursor = GsonCache.inst().gson.fromJson(response.optString("cursor", ""), Cursor::class.java)
            feedResponse.tips = response.optString("tips", "")

            if (response.has("version")) {
                isDefaultVersion = false
                feedResponse.version = response.optInt("version")
                // A version below 1 returns only the cursor, tips and version, with no cells.
                if (feedResponse.version < 1) {
                    return feedResponse
                }
            }

            feedResponse.hashtagInfo = TagSchemaModel.parseJson(response.optJSONObject("hashtag_info"))
            feedResponse.storyInfo = StoryInfo.fromJSON(response.optJSONObject("story_info"))
            feedResponse.storyInfo?.let {
                it.requestId = requestId ?: ""
            }
            feedResponse.cityData = CityData.fromJSON(response.optJSONObject("city_info"))
            feedResponse.isRecommendUser = response.optBoolean("is_recommend_user")
            feedResponse.followFeedType = response.optInt("follow_feed_type")
            feedResponse.playSound = response.optBoolean("play_sound", true)

            val countList = response.optJSONArray("count_list")
            feedResponse.countList = parseHistoryCounts(countList)

            feedResponse.clubInfo = ClubInfo.fromJson(response.optJSONObject("club_info"))
            feedResponse.lastBrowserItemId = response.optLong("last_browser_item_id")
            feedResponse.playDelayTime = response.optInt("play_defer_time")

            val clientSetting = response.optJSONObject("client_settings")
            feedResponse.coldStartSetting = ColdStartSetting.fromJson(clientSetting?.toString())
            feedResponse.gromoreMeta = response.optString("m_meta", "")
            // optString yields the array as text, which is parsed again below; a missing key gives
            // an empty string and no cells.
            val feed = response.optString(dataKey, "")
            if (!TextUtils.isEmpty(feed)) {
                val array = JSONArray(feed)
                val arrayLength = array.length()
                if (arrayLength <= 0) {
                    return feedResponse
                }
                val time = System.currentTimeMillis()
                for (i in 0 until arrayLength) {
                    val `object` = array.getJSONObject(i)
                    val cell = parseFeedCell(`object`, time)
                    // Cells the factory cannot parse are dropped, so the list may be shorter than
                    // the array.
                    if (null != cell) {
                        cellList.add(cell)
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse error is only logged; the partly filled response is still returned rather
            // than null.
            Logger.e(TAG, "error parsing response json", e)
        }

        return feedResponse
    }

    /**
     * Returns null only when FeedCellFactory yields no cell; otherwise fills in the request id
     * and, for default-version type-29 cells, the local id and a possible type switch.
     */
    private fun parseFeedCell(`object`: JSONObject, time: Long): AbsFeedCell? {
        val cell = FeedCellFactory.instance.parseCell(`object`, isDefaultVersion)
        if (cell == null) {
            return null
        }
        // Default-version cells share the header request id; versioned responses take it from each
        // cell's own request_id field.
        if (isDefaultVersion) {
            cell.requestId = requestId ?: ""
            if (cell is BlockFeedCell) {
                BlockCellParser.instance.propagateRequestId(cell)
            }
            // Type-29 cells get a fresh local id from SequenceIdGenerator before any type switch.
            if (cell.cellType == 29) {
                cell.localGMId = SequenceIdGenerator.nextId()
                // ads from the "toutiao" network are switched to cell type 2 when the fix setting is 1
                if(((cell as? AdFeedCell)?.adInfo?.gromoreAdnName).isNullOrEmpty().not()
                        && cell?.adInfo?.gromoreAdnName == "toutiao"
                        && getBdsShowFixType() == 1){
                    cell.cellType = 2
                    // Re-parsed with the shared Gson after the type change.
                    cell.parseRawData(GsonCache.inst().gson)
                }
            }
        } else {
            cell.requestId = `object`.optString("request_id", "")
        }
        return cell
    }

    private fun getBdsShowFixType() :Int{
        // Defaults to 1 when the setting is absent, so the toutiao type switch applies unless the
        // setting holds another value.
        return SettingService.getInstance().getValue("bds_m_show_fix_type",1,SettingKeyValues.KEY_BDS_SETTINGS)
    }

    /**
     * Returns null when count_list is missing. Missing count or timestamp fields read as 0, and a
     * non-object entry stops the loop, keeping earlier entries. Example: [{count:3,timestamp:10},
     * 5, {count:1}] gives one HistoryCount.
     */
    private fun parseHistoryCounts(countList: JSONArray?): ArrayList<HistoryCount>? {
        var counts: ArrayList<HistoryCount>? = null
        if (countList != null) {
            val len = countList.length()
            counts = ArrayList(len)
            for (i in 0 until len) {
                try {
                    val `object` = countList.getJSONObject(i)
                    val count = HistoryCount()
                    count.setCount(`object`.optInt("count"))
                    count.setTimestamp(`object`.optLong("timestamp"))
                    counts.add(count)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    break
                }

            }
        }
        return counts
    }
}

/*
 * Loads a long-tail card for one cell. It sends the cell id, cell type, album id and rank as
 * string query parameters in a GET to LONG_TAIL_CARD_URL, parses the response with
 * LongTailCardParser, and turns every outcome into a ModelResult instead of throwing.
 */
package com.evsaria.android.module.feed.repo.network

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.mi.feed.repo.bean.LongTailCardResponse
import com.evsaria.android.module.feed.repo.constants.FeedUrlConstants
import com.evsaria.android.module.feed.repo.parser.LongTailCardParser

import org.json.JSONException

/**
 * Description: 长尾卡片模块-repo层
 */
object LongTailCardRepository {
    // Callers reach this object as `LongTailCardRepository.instance`.
    @JvmStatic
    val instance: LongTailCardRepository get() = this


    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 获取长尾卡片
     */
    fun fetchLongTailCard(cellId: Long, cellType: Int, albumId: Long, rank: Long): ModelResult<LongTailCardResponse> {
        // When the proxy is supported, its result is returned as the ModelResult without any
        // request being made.
        val proxy = PatchProxy.proxy(arrayOf(cellId, cellType, albumId, rank), this, changeQuickRedirect, false, 19479)
        if (proxy.isSupported) {
            return proxy.result as ModelResult<LongTailCardResponse>
        }

        // An unsuccessful response and a JSONException both become a data error, and any other
        // exception becomes a network error. The JSONException catch must stay first because
        // JSONException is also an Exception.
        return try {
            //请求后台数据
            val params = HashMap<String, String>()
            params["cell_id"] = cellId.toString()
            params["cell_type"] = cellType.toString()
            params["album_id"] = albumId.toString()
            params["rank"] = rank.toString()

            val tmpResult = NetworkSender.doGet(LongTailCardParser(), FeedUrlConstants.LONG_TAIL_CARD_URL, params)
            if (tmpResult.isSuccess) {
                // On success, the sender's description and parsed data are passed on unchanged.
                ModelResult.getSuccess(tmpResult.description, tmpResult.data)
            } else {
                ModelResult.getDataError()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            ModelResult.getDataError()
        } catch (e: Exception) {
            e.printStackTrace()
            ModelResult.getNetworkError()
        }
    }
}

/*
 * Wraps four danmaku endpoints on the HTTPS API host in blocking NetworkSender calls. Each call
 * returns a ModelResult whose data comes from a parser over the response JSON. The list parser and
 * SingleParser both turn each JSON object into a DanmakuEntity by passing it through the shared
 * Gson instance, so entity fields follow Gson's mapping of DanmakuEntity. DanmakuService runs
 * these calls on its single worker thread and posts the results back to the main thread.
 */
package com.evsaria.android.m_danmaku

import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.BaseModelParser
import com.evsaria.android.i_danmaku.model.DanmakuEntity
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/**
 * The danmaku API: a video's danmaku list, sending one at a position of the video, liking one, and
 * the user's danmaku switch. Blocking calls; callers run them off the main thread.
 */
internal object DanmakuApi {
    /**
     * These URLs are getters, so the host constant is read on every call rather than once when the
     * object loads.
     */
    private val listUrl: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/danmaku/list/"
    private val postUrl: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/danmaku/post/"
    private val diggUrl: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/danmaku/digg/"
    private val switchUrl: String get() = NetworkConstants.API_HOST_WITH_HTTPS + "bds/danmaku/switch/"

    fun fetchList(itemId: Long): ModelResult<List<DanmakuEntity>> {
        return NetworkSender.doGet(object : BaseModelParser<List<DanmakuEntity>>() {
            override fun parseJson(json: JSONObject): List<DanmakuEntity> {
                // A response without danmaku_list gives an empty list rather than a parse failure.
                val array = json.optJSONArray("danmaku_list") ?: return emptyList()
                return (0 until array.length()).map { entity(array.getJSONObject(it)) }
            }
        }, listUrl, mapOf("item_id" to itemId.toString()))
    }

    fun post(itemId: Long, text: String, offsetTime: Long, color: Int, position: Int, extra: Map<String, Any?>): ModelResult<DanmakuEntity> {
        val params = HashMap<String, String>()
        // Extras go in first, so the fixed keys set below overwrite any extra with the same name;
        // null values are dropped rather than sent as text.
        extra.forEach { (k, v) -> if (v != null) params[k] = v.toString() }
        params["item_id"] = itemId.toString()
        params["text"] = text
        params["offset_time"] = offsetTime.toString()
        params["color"] = color.toString()
        params["position"] = position.toString()
        return NetworkSender.doPost(SingleParser, postUrl, params)
    }

    fun digg(danmakuId: Long, itemId: Long, groupId: Long, like: Boolean): ModelResult<DanmakuEntity> {
        // action is "1" to like and "0" to undo.
        return NetworkSender.doPost(SingleParser, diggUrl, mapOf(
            "danmaku_id" to danmakuId.toString(),
            "item_id" to itemId.toString(),
            "group_id" to groupId.toString(),
            "action" to if (like) "1" else "0"
        ))
    }

    fun uploadSwitch(enable: Boolean): ModelResult<Boolean> {
        return NetworkSender.doPost(object : BaseModelParser<Boolean>() {
            // If the reply has no enable field, the value that was sent comes back as the result.
            override fun parseJson(json: JSONObject): Boolean = json.optBoolean("enable", enable)
        }, switchUrl, mapOf("enable" to if (enable) "1" else "0"))
    }

    private fun entity(json: JSONObject): DanmakuEntity =
        GsonCache.inst().gson.fromJson(json.toString(), DanmakuEntity::class.java)

    private object SingleParser : BaseModelParser<DanmakuEntity>() {
        // A reply without a danmaku object parses to null, so callers can see a success that
        // carries no data.
        override fun parseJson(json: JSONObject): DanmakuEntity? = json.optJSONObject("danmaku")?.let { entity(it) }
    }
}

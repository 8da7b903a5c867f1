// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.template.provider.core.GroupConfigParser): parses a template
// group's config.json: {"version": v, "cards": {cardId: {"version", "path", "description", "fetch_res",
// "res_prefix": [..], "extra": {..}}}}. Null when the stream is not such JSON; cards without a path are skipped.
package com.bytedance.sdk.bdlynx.template.provider.core

import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream

object GroupConfigParser {
    @JvmStatic
    fun parse(inputStream: InputStream): GroupConfig? {
        val json = try {
            JSONObject(inputStream.use { String(it.readBytes(), Charsets.UTF_8) })
        } catch (e: JSONException) {
            return null
        } catch (e: IOException) {
            return null
        }
        val cards = LinkedHashMap<String, CardConfig>()
        val cardsJson = json.optJSONObject("cards") ?: JSONObject()
        for (cardId in cardsJson.keys()) {
            val card = cardsJson.optJSONObject(cardId) ?: continue
            val path = card.optString("path")
            if (path.isEmpty()) continue
            val prefixes = card.optJSONArray("res_prefix")?.let { arr -> (0 until arr.length()).map { arr.optString(it) } }
            cards[cardId] = CardConfig(
                card.optString("version"), cardId, path, card.optString("description").takeIf { it.isNotEmpty() },
                card.optBoolean("fetch_res"), prefixes, card.optJSONObject("extra")
            )
        }
        return GroupConfig(json.optString("version"), cards)
    }
}

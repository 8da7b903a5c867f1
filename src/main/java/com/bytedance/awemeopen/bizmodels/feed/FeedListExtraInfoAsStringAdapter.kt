/*
 * A Gson TypeAdapter for FeedExtraInfo kept as a string value holding a JSON object. Writing emits
 * only enabledFlag under "access_token_status". Reading also pulls "host_chain_params" out of the
 * nested "ao_host_extra_info" object, so the host part does not survive a write followed by a
 * read. A non-string token or any parse error yields a default FeedExtraInfo.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Stores a [FeedExtraInfo] as a JSON object encoded in a string value.
 */
class FeedListExtraInfoAsStringAdapter : TypeAdapter<FeedExtraInfo?>() {
    override fun read(reader: JsonReader?): FeedExtraInfo {
        return readFeedListExtraInfo(reader)
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter?, feedExtraInfo: FeedExtraInfo?) {
        writeFeedListExtraInfo(writer, feedExtraInfo)
    }

    @Throws(IOException::class)
    fun writeFeedListExtraInfo(
            writer: JsonWriter?,
            feedExtraInfo: FeedExtraInfo?
    ) {
        // A null writer or null info emits nothing, not even a JSON null.
        if (writer == null) return
        if (feedExtraInfo == null) return
        val jsonObject = JsonObject()
        if (feedExtraInfo.enabledFlag != null) {
            jsonObject.addProperty("access_token_status", feedExtraInfo.enabledFlag)
        }
        // With enabledFlag null the object stays empty and "" is written.
        writer.value(if (jsonObject.size() > 0) jsonObject.toString() else "")
    }

    fun readFeedListExtraInfo(reader: JsonReader?): FeedExtraInfo {
        return try {
            // A non-string token is skipped past, and a default FeedExtraInfo is returned.
            if (reader?.peek() != JsonToken.STRING) {
                reader?.skipValue()
                return FeedExtraInfo()
            }
            val jObj = JsonParser().parse(reader?.nextString()).asJsonObject
            // An absent key or an explicit JSON null gives null. A non-integer value throws into
            // the catch.
            val enabledFlag =
                    if (jObj[ENABLED_FLAG] != null && !jObj[ENABLED_FLAG].isJsonNull) jObj[ENABLED_FLAG].asInt else null
            // When present, the nested value must be a JSON object. Anything else throws, and the
            // catch returns a default FeedExtraInfo.
            val hostExtraInfo =
                if (jObj[HOST_EXTRA_INFO] != null) jObj[HOST_EXTRA_INFO].asJsonObject else null
            val chainParam = if (hostExtraInfo != null) {
                if (hostExtraInfo[ITEM_CHAIN_PARAMS] != null)
                    hostExtraInfo[ITEM_CHAIN_PARAMS].asString
                else null
            } else {
                null
            }
            // A new HostExtraInfo is attached even when chainParam is null. For example,
            // {"access_token_status":1} yields enabledFlag 1 and hostChainParams null.
            FeedExtraInfo().apply {
                this.enabledFlag = enabledFlag
                this.hostExtraInfo = HostExtraInfo().apply { hostChainParams = chainParam }
            }
        } catch (throwable: Throwable) {
            FeedExtraInfo()
        }
    }

    companion object {
        private const val ENABLED_FLAG = "access_token_status"
        private const val HOST_EXTRA_INFO = "ao_host_extra_info"
        private const val ITEM_CHAIN_PARAMS = "host_chain_params"
    }
}

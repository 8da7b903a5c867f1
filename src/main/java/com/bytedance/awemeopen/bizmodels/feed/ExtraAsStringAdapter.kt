/*
 * A Gson TypeAdapter that carries three ItemMetadata fields inside a string value holding a JSON
 * object. count goes under "ao_group_source", label under "open_id" and description under
 * "ao_aweme_host_gid". Writing adds only the non-null fields. Reading parses the string back and
 * falls back to a default ItemMetadata on a non-string token or any parse error.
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
 * Stores an [ItemMetadata] as a JSON object encoded in a string value.
 */
class ExtraAsStringAdapter : TypeAdapter<ItemMetadata?>() {
    override fun read(reader: JsonReader?): ItemMetadata {
        return readExtraInfo(reader)
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter?, extraInfo: ItemMetadata?) {
        writeExtraInfo(writer, extraInfo)
    }

    @Throws(IOException::class)
    fun writeExtraInfo(writer: JsonWriter?, extraInfo: ItemMetadata?) {
        // A null writer or null metadata emits nothing, not even a JSON null.
        if (writer == null) return
        if (extraInfo == null) return
        val jsonObject = JsonObject()
        if (extraInfo.count != null) {
            jsonObject.addProperty("ao_group_source", extraInfo.count)
        }
        if (extraInfo.label != null) {
            jsonObject.addProperty("open_id", extraInfo.label)
        }
        if (extraInfo.description != null) {
            jsonObject.addProperty("ao_aweme_host_gid", extraInfo.description)
        }
        if (extraInfo.description != null) {
            jsonObject.addProperty("ao_aweme_host_gid", extraInfo.description)
        }
        // When no field is set, "" is written instead of "{}". For example, count = 3 with label
        // and description null writes {"ao_group_source":3} as a string.
        writer.value(if (jsonObject.size() > 0) jsonObject.toString() else "")
    }

    fun readExtraInfo(reader: JsonReader?): ItemMetadata {
        return try {
            // A non-string token is skipped so the stream stays aligned, and a default
            // ItemMetadata is returned.
            if (reader?.peek() != JsonToken.STRING) {
                reader?.skipValue()
                return ItemMetadata()
            }
            val jObj = JsonParser().parse(reader?.nextString()).asJsonObject
            // An absent key or an explicit JSON null gives null. A non-numeric value throws, and
            // the catch then discards the other two fields as well.
            val groupSource = if (jObj[GROUP_SOURCE] != null && !jObj[GROUP_SOURCE].isJsonNull) jObj[GROUP_SOURCE].asInt else null
            // Here only an absent key gives null. An explicit JSON null makes asString throw,
            // which also sends the whole read to the catch.
            val openId = if (jObj[OPEN_ID] != null) jObj[OPEN_ID].asString else null
            val awemeHostGid =
                if (jObj[AWEME_HOST_GID] != null) jObj[AWEME_HOST_GID].asString else null

            ItemMetadata().apply {
                count = groupSource
                label = openId
                description = awemeHostGid
            }
        } catch (throwable: Throwable) {
            ItemMetadata()
        }
    }

    companion object {
        private const val GROUP_SOURCE = "ao_group_source"
        private const val OPEN_ID = "open_id"
        private const val AWEME_HOST_GID = "ao_aweme_host_gid"
    }
}

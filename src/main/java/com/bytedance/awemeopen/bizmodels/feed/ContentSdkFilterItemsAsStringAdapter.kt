/*
 * A Gson TypeAdapter whose read and write only delegate to the two public helpers. Writing turns
 * each item into an {"ItemId", "Reason"} object, collects them in an array and emits that array's
 * text as one string value. Reading parses that text back into FilteredItem entries and drops
 * duplicates. Every read failure ends in an empty ContentFilterList instead of an exception.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Stores a [ContentFilterList] as a JSON array encoded in a string value.
 */
class ContentSdkFilterItemsAsStringAdapter : TypeAdapter<ContentFilterList?>() {
    override fun read(reader: JsonReader?): ContentFilterList {
        return readFilterItems(reader)
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter?, contentFilterList: ContentFilterList?) {
        writeFilterItems(writer, contentFilterList)
    }

    @Throws(IOException::class)
    fun writeFilterItems(writer: JsonWriter?, filterList: ContentFilterList?) {
        // When the writer or the list is null, nothing at all is emitted, not even a JSON null.
        if (writer == null) return
        if (filterList == null) return
        val array = JsonArray()
        if (filterList.items != null && filterList.items!!.isNotEmpty()) {
            for (o in filterList.items!!) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("ItemId", o?.itemId)
                jsonObject.addProperty("Reason", o?.reason)
                array.add(jsonObject)
            }
        }
        // A null or empty items list writes "" rather than "[]". For example, items = [] gives "".
        writer.value(if (array.size() > 0) array.toString() else "")
    }

    fun readFilterItems(reader: JsonReader?): ContentFilterList {
        return try {
            // Any non-string token, JSON null included, is skipped so the reader moves past this
            // value, and an empty list is returned.
            if (reader?.peek() != JsonToken.STRING) {
                reader?.skipValue()
                return ContentFilterList()
            }
            // Text that is not a JSON array, including "", throws here and lands in the catch,
            // which returns an empty list.
            val jArray = JsonParser().parse(reader?.nextString()).asJsonArray
            val items: MutableList<ContentFilterList.FilteredItem?> = ArrayList()
            for (e in jArray) {
                val jObj = e.asJsonObject
                val itemId = if (jObj[ITEM_ID] != null) jObj[ITEM_ID].asString else null
                val reason = if (jObj[REASON] != null) jObj[REASON].asString else null
                val filteredItem: ContentFilterList.FilteredItem =
                    ContentFilterList.FilteredItem(itemId, reason)
                // Duplicates are found through contains, so FilteredItem's equals decides them.
                // Only the first occurrence is kept, and input order is preserved.
                if (!items.contains(filteredItem)) items.add(filteredItem)
            }
            val contentFilterList = ContentFilterList()
            contentFilterList.items = items
            contentFilterList
        } catch (throwable: Throwable) {
            ContentFilterList()
        }
    }

    companion object {
        private const val ITEM_ID = "ItemId"
        private const val REASON = "Reason"
    }
}

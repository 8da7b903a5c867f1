// Stand-in for the exciting-video SDK's Gson adapter of BaseAd (com.ss.android.excitingvideo.utils.BaseAdTypeAdapter).
package com.ss.android.excitingvideo.utils

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

/**
 * Writes a BaseAd as the server's ad object (the fields BaseAd reads back) and reads such an
 * object through BaseAd's JSON constructor.
 */
class BaseAdTypeAdapter : TypeAdapter<BaseAd>() {
    override fun write(out: JsonWriter, value: BaseAd?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("id").value(value.id)
        out.name("log_extra").value(value.logExtra)
        out.name("title").value(value.title)
        out.name("web_url").value(value.webUrl)
        out.name("web_title").value(value.webTitle)
        out.name("open_url").value(value.openUrl)
        out.name("source").value(value.source)
        out.name("type").value(value.type)
        out.name("package_name").value(value.packageName)
        out.name("app_name").value(value.appName)
        out.name("download_url").value(value.downloadUrl)
        out.name("micro_app_url").value(value.microAppUrl)
        out.name("site_id").value(value.siteId)
        out.endObject()
    }

    override fun read(reader: JsonReader): BaseAd? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val element = JsonParser.parseReader(reader)
        return BaseAd(JSONObject(element.toString()))
    }
}

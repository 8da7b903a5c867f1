package com.bytedance.awemeopen.bizmodels.repo

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * For fields the server sends as a JSON document inside a string (e.g. PoiInfo.ext_json): the
 * string is parsed into the field's type; a plain object is read as it is. Written back as a string.
 */
class StringJsonAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        val delegate = gson.getAdapter(type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(delegate.toJson(value))
            }

            override fun read(reader: JsonReader): T? = when (reader.peek()) {
                JsonToken.NULL -> { reader.nextNull(); null }
                JsonToken.STRING -> reader.nextString().let { if (it.isEmpty()) null else delegate.fromJson(it) }
                else -> delegate.read(reader)
            }
        }
    }
}

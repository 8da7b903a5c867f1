package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Keeps a JSON value (object, array or string) as its text; writes the text back as a string. */
class JsonToStringAdapter : TypeAdapter<String>() {
    override fun read(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NULL -> { reader.nextNull(); null }
            JsonToken.STRING -> reader.nextString()
            else -> JsonParser.parseReader(reader).toString()
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value)
    }
}

package com.ss.android.mannor_data.utils

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads any JSON value into a String field: a string as its text, an object, array, number or
 * boolean as its JSON text, null as null. Writing puts the text back as JSON when it parses as
 * an object or array, else as a string.
 */
class JsonToStringAdapter : TypeAdapter<String>() {
    override fun read(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.STRING -> reader.nextString()
            else -> JsonParser.parseReader(reader).toString()
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val trimmed = value.trim()
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            val parsed = runCatching { JsonParser.parseString(trimmed) }.getOrNull()
            if (parsed != null) {
                writer.jsonValue(parsed.toString())
                return
            }
        }
        writer.value(value)
    }
}

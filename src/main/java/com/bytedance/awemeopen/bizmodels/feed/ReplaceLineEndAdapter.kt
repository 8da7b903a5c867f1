package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a display text with its line ends (\r\n, \r) made plain "\n"; writes it unchanged. */
class ReplaceLineEndAdapter : TypeAdapter<String>() {
    override fun read(reader: JsonReader): String? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        return reader.nextString().replace("\r\n", "\n").replace('\r', '\n')
    }

    override fun write(writer: JsonWriter, value: String?) {
        writer.value(value)
    }
}

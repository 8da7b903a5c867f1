/*
 * Gson adapter that reads a server flag into a Boolean from null, true/false, a number or a
 * string, and always writes it as the number 1 or 0.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a flag the server sends as 0/1 (or true/false, or "1"); writes it back as 1 or 0. */
class IntAsBooleanAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            // A JSON null is consumed and read as false, never as null.
            JsonToken.NULL -> { reader.nextNull(); false }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            // Any non-zero integer counts as true, so 2 or -1 read as true.
            JsonToken.NUMBER -> reader.nextInt() != 0
            else -> reader.nextString().let { it == "1" || it.equals("true", ignoreCase = true) }
        }
    }

    override fun write(writer: JsonWriter, value: Boolean?) {
        writer.value(if (value == true) 1 else 0)
    }
}

/*
 * Models one component entry that Gson reads from JSON: type, namespace, URI, render type,
 * template URL and layout constraints, with data and meta kept as raw JSON strings through
 * JsonToStringAdapter. Callers decode data into a concrete IData type with getDecodedDataModel,
 * which keeps a successful parse in dataModel for reuse. LayoutInformation holds the anchor name
 * for each constraint edge, plus size, offsets, visibility and tracking flags.
 */
package com.ss.android.mannor_data.model

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ss.android.mannor_data.model.styletemplatemodel.IData
import com.ss.android.mannor_data.utils.JsonToStringAdapter
import java.io.Serializable

class ComponentData : Serializable {

    @SerializedName("type")
    var type = 0

    @SerializedName("name_space")
    var nameSpace: Any? = null

    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("data")
    var data: String? =null

    /**
     * Expose takes effect only on a Gson built with excludeFieldsWithoutExposeAnnotation; a plain
     * Gson serializes meta like any other field.
     */
    @Expose(deserialize = true, serialize = false)
    @JsonAdapter(JsonToStringAdapter::class)
    @SerializedName("meta")
    var meta: String? = null

    // Parses data once and caches the result (or null on failure) in dataModel.
    public inline fun <reified T : IData> getDecodedDataModel(): T? {
        // If the cached model is of another class, as? returns null and no reparse happens; e.g.
        // after decoding type A, a call asking for B gets null.
        if(dataModel != null) {
            return dataModel as? T
        }
        val parsed = try {
            // The anonymous TypeToken subclass captures the reified T, including its generic
            // arguments; any Throwable from parsing becomes null.
            Gson().fromJson<T>(
                data,
                object : TypeToken<T>() {}.type
            )
        } catch (e: Throwable) {
            null
        }
        // Only a non-null result is kept, so a failed or null parse is retried on the next call.
        dataModel = parsed

        return parsed
    }
    /**
     * Must be public because the public inline function reads and writes it.
     */
    var dataModel: Any? = null

    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("layout")
    var layoutInformation: LayoutInformation? = null


    @SerializedName("render_type")
    var renderType: String? = null

    @SerializedName("template_url")
    var lynxButtonUrl : String? = null


    class LayoutInformation : Serializable {

        /**
         * Gson builds this class through its no-arg constructor, so each default below stays when
         * the JSON omits that key; e.g. both auto-track flags stay true.
         */
        @SerializedName("name")
        var name: String? = null

        @SerializedName("slot_name")
        var slotName: String? = null

        @SerializedName("top_to_top_of")
        var topToTopOf: String? = null

        @SerializedName("left_to_left_of")
        val leftToLeftOf: String? = null

        @SerializedName("right_to_right_of")
        val rightToRightOf: String? = null

        @SerializedName("bottom_to_bottom_of")
        val bottomToBottomOf: String? = null

        @SerializedName("left_to_right_of")
        val leftToRightOf: String? = null

        @SerializedName("right_to_left_of")
        val rightToLeftOf: String? = null

        @SerializedName("bottom_to_top_of")
        val bottomToTopOf: String? = null

        @SerializedName("top_to_bottom_of")
        val topToBottomOf: String? = null

        @SerializedName("width")
        var width: Int? = null

        @SerializedName("height")
        var height: Int? = null

        @SerializedName("background")
        var background: String = ""

        @SerializedName("render_mode")
        val renderMode: Int = 0

        @SerializedName("render_delay_time")
        val renderDelayTime: Int = 0

        @SerializedName("offset_left")
        var offsetLeft: Int? = null

        @SerializedName("offset_right")
        val offsetRight: Int? = null

        @SerializedName("offset_top")
        var offsetTop: Int? = null

        @SerializedName("offset_bottom")
        val offsetBottom: Int? = null

        @SerializedName("visible")
        val visible: Boolean? = null

        @SerializedName("visible_delay_time")
        val visibleDelayTime = 0

        @SerializedName("show_auto_track")
        val showAutoTrack = true

        @SerializedName("click_auto_track")
        val clickAutoTrack = true
    }
}

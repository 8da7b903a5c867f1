/*
 * Describes one related item parsed from JSON and fills in display defaults when it is read.
 * getText picks a random string from a resource array when the server text is blank, and
 * getPlayCount turns a missing or non-positive count into 100. The fallback array is cached in
 * defaultTextArray and the chosen text is written back into text, so repeat calls return the same
 * string. Each accessor and setter first calls PatchProxy and uses its result when it reports
 * isSupported.
 */
package com.evsaria.android.mi.feed.repo.bean

import android.content.Context

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.mi.feed.repo.R

import java.io.Serializable

class RelatedViewData : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Fallback that getPlayCount returns when playCount is null, zero or negative.
     */
    val DEFAULT_PLAY_COUNT = 100L

    @SerializedName("item_id")
    var itemId: Long = 0L

    @SerializedName("cover")
    var cover: ImageModel? = null

    @SerializedName("request_id")
    var requestId: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value), this, changeQuickRedirect, false, 18559
                ).isSupported
            ) return
            field = value
        }

    @SerializedName("play_count")
    private var playCount: Long? = null

    @SerializedName("text")
    private var text: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    /**
     * getText fills this from resources only when it is empty; a non-empty list that was set or
     * parsed is used as it stands.
     */
    @SerializedName("__local_text_default_array")
    var defaultTextArray: ArrayList<String> = arrayListOf()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf(value), this, changeQuickRedirect, false, 18557
                ).isSupported
            ) return
            field = value
        }

    fun getText(context: Context): String{
        val result = PatchProxy.proxy(
            arrayOf<Any>(context),
            this,
            changeQuickRedirect,
            false,
            18558,
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Blank counts as missing, so text that is only spaces is replaced just as null is.
        if (text.isNullOrBlank()) {
            if (defaultTextArray.isEmpty()) {
                defaultTextArray.addAll(context.resources.getStringArray(R.array.related_content_default_text_array))
            }
            // indices.random() throws if the list is still empty, which happens when the resource
            // array has no entries.
            val index = defaultTextArray.indices.random()
            // Saving the pick makes later calls return the same text instead of choosing again.
            text = defaultTextArray[index]
        }
        return text ?: ""
    }

    fun getPlayCount(): Long {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            18560,
        )
        if (result.isSupported) {
            return result.result as Long
        }
        // For example, null, 0 or -5 gives 100, while 2300 gives 2300.
        return playCount?.takeIf { it > 0 } ?: DEFAULT_PLAY_COUNT
    }

    /**
     * Only a positive itemId counts; the default 0 fails.
     */
    fun isAvailable() = itemId > 0

}

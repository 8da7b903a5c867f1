/*
 * Describes a hashtag read from JSON by Gson, with each property bound to its key through
 * @SerializedName and nested objects such as the jump link, activity info and intro schemas parsed
 * into their own model classes. The companion create() builds an instance whose icon and
 * background image start as ImageModel.defaultObject(). A Gson-parsed instance instead leaves them
 * null when those keys are absent. create() and the four String setters first consult PatchProxy
 * with changeQuickRedirect, and skip their own body when it reports the call supported. Gson
 * assigns fields directly, so parsing never goes through those setters.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class HashTag {
    companion object HashTagFactory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun create(): HashTag {
            // A supported proxy result is cast to HashTag and returned instead of a new instance
            // being built.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10151)
            if (result.isSupported) {
                return result.result as HashTag
            }
            return HashTag().apply {
                icon = ImageModel.defaultObject()
                backgroundImage = ImageModel.defaultObject()
            }
        }
    }

    @SerializedName("id")
    var id: Long = 0
    @SerializedName("id_str")
    var idStr: String = ""
        set(value) {
            // When the proxy reports the call supported, the setter returns without storing, so
            // idStr keeps its old value; the name, tag and intro setters below follow the same
            // rule.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10152).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("name")
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10153).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("tag")
    var tag: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10154).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("intro")
    var intro: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 10155).isSupported) {
                return
            }
            field = value
        }
    @SerializedName("category_list")
    var categoryList: ArrayList<HashtagCategory>? = null
    @SerializedName("avatars")
    var avatars: List<ImageModel>? = null
    @SerializedName("guide_text")
    var guideText: String? = null
    @SerializedName("guide_word")
    var guideWord: String? = null
    @SerializedName("guide_link")
    var guideLink: String? = null
    @SerializedName("jump_link")
    var jumpLink: HashTagJumpLink? = null
    @SerializedName("icon")
    var icon: ImageModel? = null
    @SerializedName("background_image")
    var backgroundImage: ImageModel? = null
    @SerializedName("action_start_time")
    var startTime: Long = 0
    @SerializedName("action_end_time")
    var endTime: Long = 0
    @SerializedName("atmosphere")
    var atmosphere: String? = null
    @SerializedName("hashtag_type")
    var type: Int = 0
    @SerializedName("status")
    var status: Int = 0
    /**
     * Filled from the activity_icon key, which carries a TagActivityInfo object rather than an
     * image.
     */
    @SerializedName("activity_icon")
    var activityInfo: TagActivityInfo? = null
    @SerializedName("intro_schema")
    var introSchema: ArrayList<MetaSchema>? = null
    @SerializedName("forbidden_post_item")
    var forbiddenPostItem: Boolean = false
}

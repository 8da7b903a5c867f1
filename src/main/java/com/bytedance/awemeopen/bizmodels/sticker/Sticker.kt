/*
 * Maps a sticker from JSON via Gson. Only animateUrl, width and height can be read from outside,
 * and the other fields are private with no accessor here. Equality combines the numeric id with
 * the animate image URI.
 */
package com.bytedance.awemeopen.bizmodels.sticker

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo as LogPbStruct
import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2
import com.google.gson.annotations.SerializedName

public class Sticker {
    @SerializedName("id")
    private var stickerId: Long = 0

    @SerializedName("animate_url")
    public var animateUrl: ImageModel2? = null
        private set

    @SerializedName("static_url")
    private var staticUrl: ImageModel2? = null

    @SerializedName("animate_type")
    private var animateType: String? = null

    @SerializedName("static_type")
    private var staticType: String? = null

    @SerializedName("width")
    public var width: Int = 0
        private set

    @SerializedName("height")
    public var height: Int = 0
        private set

    @SerializedName("display_name")
    private var displayName: String? = null

    @SerializedName("origin_package_id")
    private var originPackageId: Long = 0

    @SerializedName("joker_sticker_id")
    private var jokerStickerId: String? = null

    @SerializedName("sticker_type")
    private var stickerType: Int = 0

    @SerializedName("version")
    private var version: String? = null

    @SerializedName("display_name_lang")
    private var displayNameLang: HashMap<String, String>? = null

    @SerializedName("log_pb")
    private var logPb: LogPbStruct? = null
    /**
     * Two stickers match when the other's id is positive and equal to this id. Otherwise both
     * animate URIs must be present and equal. For example, ids 5 and 5 match, and ids 0 and 0 with
     * uri "a" on each side match. Ids 5 and 7 still match if both uris are "a".
     */
    public override fun equals(o: Any?): Boolean {
        if (o !is Sticker) {
            return false
        }
        if (o.stickerId > 0 && o.stickerId == stickerId) {
            return true
        }
        // A missing animate URL or URI on either side makes the stickers unequal, even when both
        // have id 0.
        val otherUri = o.animateUrl?.uri ?: return false
        val uri = animateUrl?.uri ?: return false
        return TextUtils.equals(otherUri, uri)
    }

    /**
     * Equality may rest on either the id or the animate URI, so every sticker hashes alike.
     */
    public override fun hashCode(): Int {
        return 0
    }

    companion object
}

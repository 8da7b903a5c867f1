/*
 * Models one emoji with a code, a value and a local drawable id, and builds it from JSON or from a
 * Parcel. Every non-trivial member first calls PatchProxy.proxy with its own numeric id. When the
 * returned result reports isSupported, that result, or an early return, replaces the normal body.
 * The Parcel constructor reads code, value and localDrawableId in the order writeToParcel writes
 * them, so the two must change together.
 */
package com.evsaria.android.superb.i_emoji

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

class EmojiModel() : EmojiBase(1), Parcelable {
    @SerializedName("code")
    var code: String = ""
        set(code) {
            // If the proxy claims the call, the field keeps its old value.
            if (PatchProxy.proxy(arrayOf<Any?>(code), this, changeQuickRedirect, false, 23240).isSupported) {
                return
            }
            field = code
        }

    @SerializedName("value")
    var value: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 23243).isSupported) {
                return
            }
            field = value
        }

    /**
     * A model from fromJson never sets this, so it stays at -1 and isInvalid reports true until a
     * real id is assigned.
     */
    var localDrawableId: Int = EmojiConstants.INVALID_ID

    constructor(parcel: Parcel) : this() {
        // When readString returns null, the field keeps its empty default.
        parcel.readString()?.let { code = it }
        parcel.readString()?.let { value = it }
        localDrawableId = parcel.readInt()
    }

    val isInvalid: Boolean
        get() {
            val result: PatchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23241)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // For example, code "smile", value "x" and id 0 is valid, while the same model with id
            // -1 or with code "invalid" is not.
            return TextUtils.isEmpty(value) || localDrawableId <= EmojiConstants.INVALID_ID
                    || TextUtils.isEmpty(code) || code == EmojiConstants.INVALID_KEY
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(dest, flags), this, changeQuickRedirect, false, 23242).isSupported) {
            return
        }
        dest.writeString(code)
        dest.writeString(value)
        dest.writeInt(localDrawableId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        var companionQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        val CREATOR: Parcelable.Creator<EmojiModel?> = object : Parcelable.Creator<EmojiModel?> {
            var creatorQuickRedirect: ChangeQuickRedirect? = null
            override fun createFromParcel(source: Parcel): EmojiModel? {
                val redirect = PatchProxy.proxy(
                    arrayOf<Any?>(source),
                    this,
                    creatorQuickRedirect,
                    false,
                    23236
                )
                if (redirect.isSupported) {
                    return redirect.result as EmojiModel?
                }
                // Reads the fields back in the order writeToParcel wrote them.
                return EmojiModel(source)
            }

            override fun newArray(size: Int): Array<EmojiModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null array gives null and an empty array gives an empty list. Entries that are not
         * JSON objects make optJSONObject return null and are skipped, so the list can be shorter
         * than the array.
         */
        fun fromJsonArray(jsonArray: JSONArray?): List<EmojiModel>? {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(jsonArray),
                this,
                companionQuickRedirect, false, 23238
            )
            if (result.isSupported) {
                return result.result as List<EmojiModel>?
            }
            if (jsonArray != null) {
                val list = ArrayList<EmojiModel>()
                var counter = 0
                val count = jsonArray.length()
                while (counter < count) {
                    val emojiModel = fromJson(jsonArray.optJSONObject(counter))
                    if (emojiModel != null) {
                        list.add(emojiModel)
                    }
                    counter++
                }
                return list
            }
            return null
        }

        /**
         * optString yields an empty string for a missing key, so such a model is invalid.
         */
        fun fromJson(jsonObject: JSONObject?): EmojiModel? {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(jsonObject),
                this,
                companionQuickRedirect, false, 23239
            )
            if (result.isSupported) {
                return result.result as EmojiModel?
            }
            if (jsonObject != null) {
                val emojiModel = EmojiModel()
                emojiModel.code = jsonObject.optString("code")
                emojiModel.value = jsonObject.optString("value")
                return emojiModel
            }
            return null
        }
    }
}

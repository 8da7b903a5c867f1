/*
 * Gson-mapped, serializable record of a feed item's ward state: visibility, whether the current
 * user warded it, a count, reply and comment ids, the warding users, trend messages and a
 * new-content flag. fromJson turns an org.json object into an instance, returning null on any
 * failure. Both list setters and fromJson first call PatchProxy and, when it reports the call as
 * supported, use its outcome instead of running their own body.
 */
package com.evsaria.android.mi.feed.repo.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject
import java.io.Serializable

class WardInfo : Serializable {

    @SerializedName("is_visible")
    var isVisibleInFeed = false

    @SerializedName("is_ward")
    var isWardByMe = false

    @SerializedName("ward_count")
    var wardCount = 0

    @SerializedName("ward_reply_id")
    var wardReplyId = 0L

    @SerializedName("ward_comment_id")
    var wardCommentId = 0L

    @SerializedName("ward_users")
    var wardUsers: MutableList<UserInfo> = ArrayList()
        set(value) {
            // When the proxy reports supported, the setter returns without assigning, so the
            // previous list stays in place.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18563).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("trend_messages")
    var trendMessages: List<String> = emptyList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 18562).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("has_new")
    var hasNew = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun fromJson(jsonObject: JSONObject): WardInfo? {
            val result = PatchProxy.proxy(arrayOf(jsonObject), this, changeQuickRedirect, false, 18561)
            if (result.isSupported) {
                // The cast to a nullable type lets the proxied result itself be null.
                return result.result as WardInfo?
            }
            try {
                // The JSONObject is turned back into text because this Gson call parses strings;
                // malformed JSON or a type mismatch throws, lands in the empty catches, and the
                // method falls through to return null.
                return GsonCache.inst().gson.fromJson(jsonObject.toString(), WardInfo::class.java)
            } catch (e: Exception) {
            } catch (t: Throwable) {
            }

            return null
        }
    }
}

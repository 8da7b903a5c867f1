/*
 * Reads and writes the user's per-type push notification settings over HTTP. fetchSettings sends a
 * GET and parses the body with Gson into UserPushSettingsResponse, walking data then push_setting;
 * update turns a SettingsUpdateRequest into form parameters, POSTs them and reads only the status
 * from a BaseResponse. Both return a fallback, null or false, on any exception or missing piece
 * instead of throwing. Every member sits in the companion object, and each method and the
 * isSuccess getter first let PatchProxy answer in their place.
 */
package com.evsaria.android.m_pushui

import android.annotation.SuppressLint
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.ss.android.socialbase.basenetwork.HttpService
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.utils.gson.GsonCache

abstract class NotificationSettings {

    @SuppressLint("CI_ByteDanceKotlinRules_Companion_Variable_Must_Static_Final")
    companion object {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Builder for a partial update: each field stays null until its setter is called, and null
     * fields are left out of the request entirely.
     */
    class SettingsUpdateRequest {
        private var recommend: Boolean? = null
        private var followerContentPush: Boolean? = null
        private var comment: Boolean? = null
        private var digg: Boolean? = null
        private var follow: Boolean? = null
        private var at: Boolean? = null
        private var ward: Boolean? = null
        private var share: Boolean? = null
        private var wardEndPush: Boolean? = null
        private var rewardPush: Boolean? = null
        fun setRecommend(recommend: Boolean?) {
            this.recommend = recommend
        }

        fun setFollowerContentPush(followerContentPush: Boolean?) {
            this.followerContentPush = followerContentPush
        }

        fun setComment(comment: Boolean?) {
            this.comment = comment
        }

        fun setDigg(digg: Boolean?) {
            this.digg = digg
        }

        fun setFollow(follow: Boolean?) {
            this.follow = follow
        }

        fun setAt(at: Boolean?) {
            this.at = at
        }

        fun setWard(ward: Boolean?) {
            this.ward = ward
        }

        fun setShare(share: Boolean?) {
            this.share = share
        }

        fun setWardEndPush(wardEndPush: Boolean?) {
            this.wardEndPush = wardEndPush
        }

        fun setRewardPush(rewardPush: Boolean?) {
            this.rewardPush = rewardPush
        }
        /**
         * Each non-null field becomes one entry keyed by the same JSON name UserPushSettings uses,
         * valued "true" or "false". For example, after setComment(false) and setAt(true) the map
         * is {comment_push=false, refer_push=true}; with no setter called it is empty.
         */
        fun toParams(): HashMap<String, String> {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16976)
            if (result.isSupported) {
                return result.result as HashMap<String, String>
            }
            val ret = HashMap<String, String>()

            recommend?.let { ret["content_push"] = it.toString() }
            followerContentPush?.let { ret["follower_content_push"] = it.toString() }
            comment?.let { ret["comment_push"] = it.toString() }
            digg?.let { ret["digg_push"] = it.toString() }
            follow?.let { ret["follow_push"] = it.toString() }
            at?.let { ret["refer_push"] = it.toString() }
            ward?.let { ret["ward_push"] = it.toString() }
            share?.let { ret["share_push"] = it.toString() }
            wardEndPush?.let { ret["ward_end_push"] = it.toString() }
            rewardPush?.let { ret["reward_push"] = it.toString() }
            return ret
        }
    }

    /**
     * 拉取用户的消息通知配置
     */
    fun fetchSettings(): UserPushSettings? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16977)
        if (result.isSupported) {
            return result.result as UserPushSettings?
        }
        try {
            HttpService
                .with(NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/settings/")
                .doGet()
                ?.let {
                    // Any null along the chain, whether the body, the parsed response or its data,
                    // falls through to the null return below, as does any thrown exception.
                    GsonCache.inst().gson.fromJson(it, UserPushSettingsResponse::class.java)?.let { response ->
                        response.data?.let { data ->
                            return data.userPushSettings
                        }
                    }
                }
        } catch (e: Exception) {}
        return null
    }

    /**
     * Returns true only when a body came back and its status code passes isSuccess; a null body,
     * an unparseable body or a network exception gives false.
     */
    fun update(request: SettingsUpdateRequest): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(request), this, changeQuickRedirect, false, 16978)
        if (result.isSupported) {
            return result.result as Boolean
        }
        try {
           HttpService
                .with(NetworkConstants.API_HOST_WITH_HTTPS + "bds/user/update_settings/")
                .params(request.toParams())
                .doPost()
                ?.let {
                    GsonCache.inst().gson.fromJson(it, BaseResponse::class.java)?.let { response ->
                        return response.isSuccess
                    }
                }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Gson fills these by their JSON keys; because every field has a default and the class has a
     * no-argument constructor, keys absent from the response keep false.
     */
    class UserPushSettings {

        @SerializedName("content_push")
        var recommend: Boolean? = false

        @SerializedName("follower_content_push")
        var followerContentPush: Boolean? = false

        @SerializedName("comment_push")
        var comment: Boolean? = false

        @SerializedName("digg_push")
        var digg: Boolean? = false

        @SerializedName("follow_push")
        var follow: Boolean? = false

        @SerializedName("refer_push")
        var at: Boolean? = false

        @SerializedName("ward_push")
        var ward: Boolean? = false

        @SerializedName("share_push")
        var share: Boolean? = false

        @SerializedName("ward_end_push")
        var wardEndPush: Boolean? = false

        @SerializedName("reward_push")
        var rewardPush: Boolean? = false
    }
    open class BaseResponse() {

        @SerializedName(value = "status_code")
        var statusCode: Int? = 0

        @SerializedName(value = "message")
        var message: String? = null
        /**
         * A status code of 0 or 11004 counts as success; a null code or any other value does not.
         */
        val isSuccess: Boolean
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 16975)
                if (result.isSupported) {
	                return result.result as Boolean
	            }
                return statusCode == 0 || statusCode ==11004
            }
    }

    /**
     * Adds the data payload to the status fields so one parse yields both; fetchSettings ignores
     * the status and reads only data.
     */
    class UserPushSettingsResponse() : BaseResponse() {

        @SerializedName(value = "data")
        var data: UserPushSettingsData? = null
    }

    class UserPushSettingsData {
            /**
             * Maps the push_setting object inside data; fetchSettings returns it as is, so it is
             * null when the key is absent.
             */
            @SerializedName(value = "push_setting")
             var userPushSettings: UserPushSettings? = null
    }

    }

}

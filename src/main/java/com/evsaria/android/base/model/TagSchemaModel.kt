/*
 * TagSchemaModel holds a hashtag's data that Gson parses from JSON: the base hashtag, follow and
 * host flags, counters, display info, the TagPlate modules and two host uid lists. It also holds
 * isSignedIn, which has no @SerializedName. parseJson builds it from a JSONObject and falls back
 * to createDefault when parsing throws. equals, hashCode and toString cover all thirteen
 * properties. Like both companion functions, each of them first lets PatchProxy return a patched
 * result.
 */
package com.evsaria.android.base.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.utils.gson.GsonCache
import org.json.JSONObject

/**
 * Every parameter has a default, so Kotlin also provides a no-arg constructor. Gson can build
 * through it, which leaves any property missing from the JSON at these defaults.
 */
data class TagSchemaModel(@SerializedName("base_hashtag")
                          var hashTag:HashTag = HashTag(),
                          @SerializedName("is_follow")
                          var isFollow:Boolean = false,
                          @SerializedName("schema")
                          val schema : String? = null,
                          @SerializedName("works_num")
                          var worksNum : Long = 0,
                          @SerializedName("followers_num")
                          var followersNum : Long = 0,
                          @SerializedName("enter_num")
                          var enterNum : Long = 0,
                          @SerializedName("display_tag_info")
                          val displayTagInfo : HashTagDisplayTagInfo? = null,
                          @SerializedName("is_host")
                          val isHost : Boolean = false,
                          @SerializedName("modules")
                          val modules : List<TagPlate>? = null,
                          @SerializedName("master_host_uids")
                          val primaryHostUids : List<Long>? = null,
                          @SerializedName("ordinary_host_uids")
                          val secondaryHostUids : List<Long>? = null,
                          @SerializedName("open_board")
                          val openBoard : Boolean = false,
                          var isSignedIn: Boolean = false) {
    companion object {
        // Hook through which the hotfix framework can redirect this class's methods
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun parseJson(json : JSONObject?): TagSchemaModel? {
            val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(json), this, changeQuickRedirect, false, 10189)
            if (proxy.isSupported) return proxy.result as TagSchemaModel?
            json ?: return null
            val gson = GsonCache.inst().gson
            // Any exception from fromJson, such as a field of the wrong JSON type, gives
            // createDefault() instead of null. Null comes back only for a null json or from the
            // proxy.
            return try {
                gson.fromJson(json.toString(), TagSchemaModel::class.java)
            }catch (e : Exception) {
                createDefault()
            }
        }

        /**
         * Same as the no-arg constructor except hashTag, which comes from HashTag.create().
         */
        fun createDefault() : TagSchemaModel {
            val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10190)
            if (proxy.isSupported) return proxy.result as TagSchemaModel
            return TagSchemaModel().apply {
                    hashTag = HashTag.create()
            }
        }
    }

    override fun equals(other : Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10193)
        if (proxy.isSupported) return proxy.result as Boolean
        if (this === other) return true
        if (other !is TagSchemaModel) return false
        // modules is compared element by element with TagPlate.equals. Two models that differ only
        // in one plate's isSelected are therefore unequal.
        if (hashTag != other.hashTag) return false
        if (isFollow != other.isFollow) return false
        if (schema != other.schema) return false
        if (worksNum != other.worksNum) return false
        if (followersNum != other.followersNum) return false
        if (enterNum != other.enterNum) return false
        if (displayTagInfo != other.displayTagInfo) return false
        if (isHost != other.isHost) return false
        if (modules != other.modules) return false
        if (primaryHostUids != other.primaryHostUids) return false
        if (secondaryHostUids != other.secondaryHostUids) return false
        if (openBoard != other.openBoard) return false
        if (isSignedIn != other.isSignedIn) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10192)
        if (proxy.isSupported) return proxy.result as Int
        // Mutable properties feed the hash, including hashTag, isFollow, the three counters and
        // isSignedIn. Changing one of them on a model used as a hash key moves it to another
        // bucket. Booleans add 1 or 0, null properties add 0, and overflow wraps silently.
        var result = hashTag.hashCode()
        result = 31 * result + (if (isFollow) 1 else 0)
        result = 31 * result + (schema?.hashCode() ?: 0)
        // Long.hashCode xors the high and low 32 bits, so a count of 5 contributes 5.
        result = 31 * result + worksNum.hashCode()
        result = 31 * result + followersNum.hashCode()
        result = 31 * result + enterNum.hashCode()
        result = 31 * result + (displayTagInfo?.hashCode() ?: 0)
        result = 31 * result + (if (isHost) 1 else 0)
        result = 31 * result + (modules?.hashCode() ?: 0)
        result = 31 * result + (primaryHostUids?.hashCode() ?: 0)
        result = 31 * result + (secondaryHostUids?.hashCode() ?: 0)
        result = 31 * result + (if (openBoard) 1 else 0)
        // This is the last step, so flipping isSignedIn from false to true raises the hash by
        // exactly 1, for example from 961 to 962.
        result = 31 * result + (if (isSignedIn) 1 else 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10196)
        if (proxy.isSupported) return proxy.result as String
        // modules prints through TagPlate.toString, for example [TagPlate(id=1, name=a,
        // isSelected=0)].
        return "TagSchemaModel(hashTag=$hashTag, isFollow=$isFollow, schema=$schema, worksNum=$worksNum, followersNum=$followersNum, enterNum=$enterNum, displayTagInfo=$displayTagInfo, isHost=$isHost, modules=$modules, primaryHostUids=$primaryHostUids, secondaryHostUids=$secondaryHostUids, openBoard=$openBoard, isSignedIn=$isSignedIn)"
    }
}

/*
 * Parcelable settings for the collect page, which can be filled in directly or produced by
 * CollectPageConfigBuilder. writeToParcel and the Parcel constructor must handle fields in the
 * same order. That order is not the declaration order: profileFollowExtra, sceneId, openId, aid,
 * isLive, hideLongPressTab, hostEventParameters. Reordering one side without the other shifts
 * every later read.
 */
package com.bytedance.awemeopen.export.api.pageconfig.collect

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HostEventParameters
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.ProfileFollowExtra

@Keep
class CollectPageConfig() : Parcelable {
    //主页关注信息
    var profileFollowExtra: ProfileFollowExtra? = null
    var openId: String? = null
    var aid: String? = null
    /**
     * Nullable, so null, true and false are three distinct states; CollectPageConfigBuilder only
     * ever sets true or false.
     */
    var isLive: Boolean? = null
    var hideLongPressTab: Boolean = false

    var sceneId: String? = null

    //注入宿主的自定义参数
    var hostEventParameters: HostEventParameters? = null
    /**
     * Reads in exactly the order writeToParcel writes, and each nested Parcelable is read with its
     * own class's loader.
     */
    constructor(parcel: Parcel) : this() {
        profileFollowExtra = parcel.readParcelable(ProfileFollowExtra::class.java.classLoader)
        sceneId = parcel.readString()
        openId = parcel.readString()
        aid = parcel.readString()
        // readValue keeps a written null, and as? turns any value that is not a Boolean into null
        // instead of throwing.
        isLive = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // A byte of 0 means false and any other value means true, which matches the 1 or 0 written
        // in writeToParcel.
        hideLongPressTab = parcel.readByte() != 0.toByte()
        hostEventParameters = parcel.readParcelable(HostEventParameters::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(profileFollowExtra, flags)
        parcel.writeString(sceneId)
        parcel.writeString(openId)
        parcel.writeString(aid)
        parcel.writeValue(isLive)
        parcel.writeByte(if (hideLongPressTab) 1 else 0)
        parcel.writeParcelable(hostEventParameters, flags)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * contract requires.
     */
    companion object CREATOR : Parcelable.Creator<CollectPageConfig> {
        override fun createFromParcel(parcel: Parcel): CollectPageConfig {
            return CollectPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<CollectPageConfig?> {
            return arrayOfNulls(size)
        }
    }


}

/*
 * Carries three optional integer codes for follow actions across Android parcels. They are written
 * with writeValue and read back with readValue in the same fixed order, so both sides must change
 * together.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class ProfileFollowExtra() : Parcelable {

    /**
     * <b>上一个页面</b>
     */
    var fromPre: Int? = null

    /**
     * <b>上个页面的关注渠道标签</b>
     */
    var fromLabel: Int? = null

    /**
     * <b>直接操作关注/取关的按钮</b>
     */
    var fromAction: Int? = null

    constructor(parcel: Parcel) : this() {
        // writeValue also records null, and as? Int keeps it null on reading. An unset field
        // therefore stays null across the round trip instead of becoming 0.
        fromPre = parcel.readValue(Int::class.java.classLoader) as? Int
        fromLabel = parcel.readValue(Int::class.java.classLoader) as? Int
        fromAction = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(fromPre)
        parcel.writeValue(fromLabel)
        parcel.writeValue(fromAction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileFollowExtra> {
        override fun createFromParcel(parcel: Parcel): ProfileFollowExtra {
            return ProfileFollowExtra(parcel)
        }

        override fun newArray(size: Int): Array<ProfileFollowExtra?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Parcelable holder of three optional Int values. Each value is written with writeValue and read
 * back with readValue, which keeps null distinct from a number. The read order fromPre, fromLabel,
 * fromAction must match the write order.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class FeedFollowExtra() : Parcelable {
    var fromPre: Int? = null
    var fromLabel: Int? = null
    var fromAction: Int? = null

    constructor(parcel: Parcel) : this() {
        // as? Int yields null both for a written null and for any value that is not an Int.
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

    /**
     * The companion named CREATOR becomes the static field that Parcelable looks up to rebuild
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<FeedFollowExtra> {
        override fun createFromParcel(parcel: Parcel): FeedFollowExtra {
            return FeedFollowExtra(parcel)
        }

        override fun newArray(size: Int): Array<FeedFollowExtra?> {
            return arrayOfNulls(size)
        }
    }
}

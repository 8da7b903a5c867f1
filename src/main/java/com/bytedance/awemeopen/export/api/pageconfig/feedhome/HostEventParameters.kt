/*
 * Carries five string event parameters across Android parcels, each defaulting to the empty
 * string. writeToParcel writes them with writeValue in a fixed order, and the Parcel constructor
 * reads them back in that same order. Adding or moving a field therefore needs the same change on
 * both sides. The companion named CREATOR is what Android uses to rebuild instances.
 */
package com.bytedance.awemeopen.export.api.pageconfig.feedhome

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class HostEventParameters() : Parcelable {

    var enterFrom: String = ""
    /// 进入直播间方式
    var enterMethod: String = ""
    /// 合流页的类型
    var enterFromMerge: String = ""

    var impr: String = ""

    var roomId: String = ""

    constructor(parcel: Parcel) : this() {
        // A read value that is not a String, such as a null that was written, falls back to the
        // empty string. After reading, no field is ever null.
        enterFrom = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        enterMethod = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        enterFromMerge = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        impr = parcel.readValue(String::class.java.classLoader) as? String ?: ""
        roomId = parcel.readValue(String::class.java.classLoader) as? String ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(enterFrom)
        parcel.writeValue(enterMethod)
        parcel.writeValue(enterFromMerge)
        parcel.writeValue(impr)
        parcel.writeValue(roomId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HostEventParameters> {
        override fun createFromParcel(parcel: Parcel): HostEventParameters {
            return HostEventParameters(parcel)
        }

        override fun newArray(size: Int): Array<HostEventParameters?> {
            return arrayOfNulls(size)
        }
    }

}

package com.bytedance.awemeopen.export.api.series.homepage

import android.os.Parcel
import android.os.Parcelable

/**
 * The host's settings for the series (short drama) home page: whose page it is, the home-series JSON
 * (parsed into homeSeriesConfig when the page starts) and whether the page shows a back button.
 */
class SeriesHomePageConfig() : Parcelable {
    var openId: String? = null
    var homepageSeries: String? = null
    var showBackButton: Boolean = true

    /** Parsed from homepageSeries by the page; not carried in the parcel. */
    @Transient
    var homeSeriesConfig: HomeSeriesConfig? = null

    constructor(parcel: Parcel) : this() {
        openId = parcel.readString()
        homepageSeries = parcel.readString()
        showBackButton = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openId)
        parcel.writeString(homepageSeries)
        parcel.writeByte(if (showBackButton) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SeriesHomePageConfig> {
        override fun createFromParcel(parcel: Parcel): SeriesHomePageConfig = SeriesHomePageConfig(parcel)
        override fun newArray(size: Int): Array<SeriesHomePageConfig?> = arrayOfNulls(size)
    }
}

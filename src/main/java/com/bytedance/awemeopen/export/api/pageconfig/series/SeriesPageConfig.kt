/*
 * Holds settings for a series playback page and carries them through an Android Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, so a new field has
 * to be appended to both in the same position.
 */
package com.bytedance.awemeopen.export.api.pageconfig.series

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.Keep
import kotlin.math.roundToInt

@Keep
class SeriesPageConfig() : Parcelable {

    /**
     * Runs the no-arg constructor first, so every default is set, then overwrites each field from
     * the parcel; a boolean is one byte, and any nonzero value means true.
     */
    constructor(parcel: Parcel) : this() {
        fullScreen = parcel.readByte() != 0.toByte()
        // The margin travels in pixels and is not recomputed for the receiver; for example, the
        // 34dp default at density 2.0 is 68px.
        bottomMarginPxIfNotFullScreen = parcel.readInt()
        enterMethod = parcel.readString()
        showBackButton = parcel.readByte() != 0.toByte()
        ignorePageStatusControl = parcel.readByte() != 0.toByte()
        seriesId = parcel.readLong()
        currentIndex = parcel.readInt()
        shouldPaddingStatusBarHeight = parcel.readByte() != 0.toByte()
    }

    // 是否全屏播放
    var fullScreen = true
    // 如果不是全屏播放，设置底部的margin，默认为距离底部34dp
    var bottomMarginPxIfNotFullScreen =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34f, Resources.getSystem().displayMetrics).roundToInt()

    var shouldPaddingStatusBarHeight = true

    /** 进入短剧方式 */
    var enterMethod: String? = "outer"

    var showBackButton: Boolean = true

    var ignorePageStatusControl = false

    var seriesId: Long = 0

    var currentIndex: Int = 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (fullScreen) 1 else 0)
        parcel.writeInt(bottomMarginPxIfNotFullScreen)
        parcel.writeString(enterMethod)
        parcel.writeByte(if (showBackButton) 1 else 0)
        parcel.writeByte(if (ignorePageStatusControl) 1 else 0)
        parcel.writeLong(seriesId)
        parcel.writeInt(currentIndex)
        parcel.writeByte(if (shouldPaddingStatusBarHeight) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<SeriesPageConfig> {
        override fun createFromParcel(parcel: Parcel): SeriesPageConfig {
            return SeriesPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<SeriesPageConfig?> {
            return arrayOfNulls(size)
        }
    }
}

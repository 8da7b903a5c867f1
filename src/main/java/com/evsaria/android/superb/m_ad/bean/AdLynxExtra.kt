/*
 * Extra data that Gson carries with a Lynx ad.
 */
package com.evsaria.android.superb.m_ad.bean

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AdLynxExtra : Serializable{
    @SerializedName("show_label")
    var showLabel: Boolean = false

    @SerializedName("docker_hash_code")
    var dockerHashCode = -1

    /**
     * Set when the object is built, as a string of milliseconds since boot, not wall-clock time.
     */
    @SerializedName("timestamp")
    var timestamp = SystemClock.elapsedRealtime().toString()
}

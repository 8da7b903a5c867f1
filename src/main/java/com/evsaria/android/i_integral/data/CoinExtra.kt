package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * What a coin task's "extra" JSON string holds: the watch time a timed task needs (seconds) and,
 * for a follow task, the user to follow.
 */
class CoinExtra : Serializable {
    @SerializedName("duration")
    var duration: Int? = 0

    @SerializedName("follow_user_id")
    var followUserId: Long? = 0L
}

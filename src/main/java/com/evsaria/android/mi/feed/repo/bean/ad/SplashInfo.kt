/*
 * A serializable holder for a splash ad id, read by Gson from awesome_splash_id.
 */
package com.evsaria.android.mi.feed.repo.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SplashInfo :  Serializable {
    @SerializedName("awesome_splash_id")
    var splashAdId: String? = null
}

/*
 * City details parsed from a JSONObject through the shared Gson instance: weather, an image and a
 * population count that defaults to 0.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.utils.gson.GsonCache

import org.json.JSONObject

class CityData {
    @SerializedName("city_weather")
    var weatherCell: WeatherCell? = null

    @SerializedName("impress")
    var cityImage: ImageModel? = null

    @SerializedName("population")
    var population: Int = 0

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns null for a null object or for any parse or cast failure, so callers must
         * null-check rather than catch. The JSONObject is turned back into text before Gson reads
         * it.
         */
        fun fromJSON(jsonObject: JSONObject?) : CityData? {
            if (jsonObject != null) {
                try {
                    return GsonCache.inst().gson.fromJson(jsonObject.toString(), CityData::class.java) as CityData
                } catch (e: Exception) {}
            }

            return null
        }
    }
}

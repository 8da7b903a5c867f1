/*
 * Gson-mapped current weather: icon, current temperature, today's high and low, and a condition
 * text.
 */
package com.evsaria.android.mi.feed.repo.bean.cell

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.evsaria.android.base.model.ImageModel

class WeatherCell {

    @SerializedName("icon")
    var weatherIcon: ImageModel? = null

    /**
     * Temperatures default to 0, so a missing key reads the same as zero degrees.
     */
    @SerializedName("temperature")
    var temperature: Int = 0

    @SerializedName("dat_high_temperature")
    var todayHighestTemperature: Int = 0

    @SerializedName("dat_low_temperature")
    var todayLowestTemperature: Int = 0

    @SerializedName("condition")
    var condition: String = ""
        set(value) {
            // A supported redirect drops the assignment; Gson sets the backing field directly and
            // bypasses this setter.
            if(changeQuickRedirect != null){
                val patch = PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18781)
                if (patch.isSupported) {
                    return
                }
            }
            
            field = value
        }

    companion object{
        @JvmField
        var changeQuickRedirect : com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}

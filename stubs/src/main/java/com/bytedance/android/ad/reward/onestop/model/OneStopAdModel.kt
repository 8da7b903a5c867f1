// Stand-in for the one-stop reward SDK's ad holder (com.bytedance.android.ad.reward.onestop.model.OneStopAdModel):
// the parsed one-stop ad (AdModel2: style template, ad data, log extra) with each component's data
// model found by the key of its @ComponentType.
package com.bytedance.android.ad.reward.onestop.model

import com.ss.android.mannor_data.model.AdData
import com.ss.android.mannor_data.model.StyleTemplate
import com.ss.android.mannor_data.model.styletemplatemodel.IData
import org.json.JSONObject

class OneStopAdModel private constructor(private val model: AdModel2) {
    val adData: AdData? get() = model.adData
    val logExtra: String? get() = model.logExtra

    fun getStyleTemplate(): StyleTemplate? = model.styleTemplate

    /** The component's data model, decoded once and cached on its ComponentData; null when absent. */
    inline fun <reified T : IData> getComponent(): T? {
        val key = T::class.java.getAnnotation(ComponentType::class.java)?.value ?: return null
        return getStyleTemplate()?.componentDataMap?.get(key)?.getDecodedDataModel<T>()
    }

    companion object {
        /** Null when the JSON is missing or not an ad. */
        @JvmStatic
        fun parse(json: JSONObject?): OneStopAdModel? =
            runCatching { AdModel2.fromJson3(json) }.getOrNull()?.let { OneStopAdModel(it) }
    }
}

/*
 * Wraps an AdModel so Gson writes it under the ad_model key, the JSON shape passed to the Lynx
 * template.
 */
package com.evsaria.android.m_lynx.page.shortplay

import com.google.gson.annotations.SerializedName
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import java.io.Serializable

/**
 * 广告模型包装类，用于把 AdModel 序列化为 Lynx 模板数据。
 */
class ShortPlayAdModelWrapper : Serializable {
    @SerializedName("ad_model")
    var adModel: AdModel? = null
}

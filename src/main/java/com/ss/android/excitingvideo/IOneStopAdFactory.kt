/*
 * Declares a factory that turns a JSON object into a BaseAd, with the annotation naming the
 * implementing class by its full name.
 */
package com.ss.android.excitingvideo

import com.bytedance.android.ad.rewarded.service.ReflectImpl
import com.ss.android.excitingvideo.model.BaseAd
import org.json.JSONObject

@ReflectImpl(implClassName = "com.bytedance.android.ad.reward.onestop.OneStopAdFactoryImpl")
interface IOneStopAdFactory {
    fun createOneStopAd(jsonObject: JSONObject): BaseAd
}

/*
 * Builds the rewarded-video ad request for the inspire/ sub-path and turns one ad JSON object into
 * a model. handleParams fills mRequestMap from the params model, the scene and reward count given
 * to the constructor, and optional services found through ServiceLocator. convertJson2AdObject
 * first tries the one-stop factory when the JSON has ad_data, then picks LiveAd or VideoAd by the
 * ad type.
 */
package com.ss.android.excitingvideo.network

import android.text.TextUtils
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.ITemplateCreator
import com.ss.android.excitingvideo.IOneStopAdFactory
import com.ss.android.excitingvideo.live.DislikeLiveManager
import com.ss.android.excitingvideo.model.BaseAd
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel
import com.ss.android.excitingvideo.model.LiveAd
import com.ss.android.excitingvideo.model.VideoAd
import com.ss.android.excitingvideo.settings.ISettingsDepend
import com.ss.android.excitingvideo.utils.ClientExtraParamsFactory
import com.ss.android.excitingvideo.utils.RewardLogUtils
import org.json.JSONObject

class InspireVideoRequest : BaseRequest {

    /**
     * Uses scene "0" and zero reward times, so rewarded_times is still sent, as "0".
     */
    constructor(adParamsModel: ExcitingAdParamsModel?) : this(adParamsModel, KEY_CREATOR_SCENE_DEFAULT, 0)
    constructor(adParamsModel: ExcitingAdParamsModel?, creatorScene: String, rewardTimes: Int) : super(adParamsModel) {
        mCreatorScene = creatorScene
        mRewardTimes = rewardTimes
    }

    /**
     * Looked up once per request object; when no creator is registered, van_package is left out.
     */
    private val mTemplateCreator: ITemplateCreator? = ServiceLocator.get(ITemplateCreator::class.java)
    private val mRewardTimes: Int
    private val mCreatorScene: String

    override fun subUrl(): String {
        return "inspire/"
    }

    override fun handleParams() {
        // A null params model or an empty adInspire both skip this key.
        if (mAdParamsModel?.adInspire.isNullOrEmpty().not()) {
            mRequestMap["ad_inspire"] = mAdParamsModel?.adInspire
        }
        if (mTemplateCreator != null) {
            mRequestMap["van_package"] = mTemplateCreator.getGeckoTemplateVersion().toString()
        }
        // Unlike the keys above, these two are put even when the model or field is null, with a
        // null value.
        mRequestMap["enable_one_more"] = mAdParamsModel?.enableRewardOneMore?.toString()
        mRequestMap["task_params"] = mAdParamsModel?.taskParams?.toString()
        if (DislikeLiveManager.isEnabled()) {
            // 不想看直播
            mRequestMap["dislike_live"] = "1"
        }

        // 同一激励
        if (mRewardTimes > -1) {
            // A value of -1 or lower leaves rewarded_times out.
            mRequestMap["rewarded_times"] = mRewardTimes.toString()
        }
        mRequestMap["creator_scene"] = mCreatorScene
        // 换一换次数
        mRequestMap["change_times"] = mAdParamsModel?.changedTimes.toString()
        mAdParamsModel?.feedbackCid?.let {
            // Zero or negative ids are not sent.
            if (it > 0L) {
                // 反馈接口需要该参数
                mRequestMap["feedback_cid"] = it.toString()
            }
        }
        // 低频多素材，请求时带下ad_count参数
        try {
            val rewardExtra = mAdParamsModel?.rewardExtra
            if (rewardExtra != null) {
                // Malformed rewardExtra JSON throws here and is only logged; keys already put stay
                // in the map.
                val data = JSONObject(rewardExtra)
                if (data.has("draw_score_amount")) {
                    // For example, {"draw_score_amount":[a,b,c]} gives ad_count "3"; a one-element
                    // or empty array, or a non-array value (which counts as 0), sends nothing.
                    val amount = data.optJSONArray("draw_score_amount")?.length() ?: 0
                    if (amount > 1) {
                        mRequestMap["ad_count"] = amount.toString()
                    }
                }
            }
        } catch (e: Exception) {
            RewardLogUtils.error("InspireVideoRequest handleParams rewardExtra ${mAdParamsModel?.rewardExtra} ,e: ${e}}")
        }
        val settingsDepend: ISettingsDepend? = ServiceLocator.get(ISettingsDepend::class.java)
        // Extra params need both a registered settings service that enables them and a non-empty
        // result.
        if (settingsDepend != null && settingsDepend.enableClientExtraParams()) {
            val extraParams = ClientExtraParamsFactory.createCompat()
            if (!TextUtils.isEmpty(extraParams)) {
                mRequestMap["client_extra_params"] = extraParams
            }
        }
    }

    override fun convertJson2AdObject(jsonObject: JSONObject): BaseAd? {
        // If the factory is missing or throws, parsing falls through to the type check below; a
        // null result from the factory is returned as is.
        if (isOneStopData(jsonObject)) {
            val factory = ServiceLocator.get(IOneStopAdFactory::class.java)
            if (factory != null) {
                try {
                    return factory.createOneStopAd(jsonObject)
                } catch (e: Exception) {
                    RewardLogUtils.error(e.toString())
                }
            }
        }

        // Dynamic ads carry their type at dynamic_ad.data.type, and a break in that path gives a
        // null type; a missing top-level type gives an empty string.
        val type = if (jsonObject.has("dynamic_ad")) {
            jsonObject.optJSONObject("dynamic_ad")?.optJSONObject("data")?.optString("type")
        } else {
            jsonObject.optString("type")
        }
        return if (LiveAd.isLiveAdType(type)) {
            LiveAd(jsonObject)
        } else {
            VideoAd(jsonObject)
        }
    }

    private fun isOneStopData(jsonObject: JSONObject): Boolean {
        return jsonObject.has("ad_data")
    }

    companion object {
        /**
         * Values sent as creator_scene; the one-argument constructor uses the default.
         */
        const val KEY_CREATOR_SCENE_DEFAULT = "0"
        const val KEY_CREATOR_SCENE_NEXT = "1"
        const val KEY_CREATOR_SCENE_CHANGE = "2"
    }
}

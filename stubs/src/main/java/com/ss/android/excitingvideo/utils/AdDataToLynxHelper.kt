// Stand-in for the exciting-video SDK's Lynx init data builder (com.ss.android.excitingvideo.utils.AdDataToLynxHelper).
package com.ss.android.excitingvideo.utils

import com.ss.android.excitingvideo.IRewardOneMoreFragmentListener
import com.ss.android.excitingvideo.model.ExcitingAdParamsModel
import com.ss.android.excitingvideo.model.VideoAd
import org.json.JSONArray
import org.json.JSONObject

object AdDataToLynxHelper {
    /**
     * The data the reward page's template starts with: the ad as the server sent it, the other
     * ads of a multi-ad reward, where the ad was asked from and the one-more state.
     */
    @JvmStatic
    fun getAdDataToLynx(
        videoAd: VideoAd?,
        videoAdList: List<VideoAd?>?,
        adParamsModel: ExcitingAdParamsModel?,
        oneMoreListener: IRewardOneMoreFragmentListener?
    ): String {
        val data = JSONObject()
        data.put("ad", videoAd?.rawJson ?: JSONObject())
        val list = JSONArray()
        videoAdList?.forEach { ad -> list.put(ad?.rawJson ?: JSONObject()) }
        data.put("ad_list", list)
        if (adParamsModel != null) {
            data.put("ad_from", adParamsModel.adFrom)
            data.put("creator_id", adParamsModel.creatorId)
            data.put("coin_extra_str", adParamsModel.coinExtraStr)
        }
        if (oneMoreListener != null) {
            data.put("reward_one_more_count", oneMoreListener.rewardOneMoreCount)
            data.put("can_change_video", oneMoreListener.canChangeVideo())
        }
        return data.toString()
    }
}

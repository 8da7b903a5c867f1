/*
 * Reports the outcome of a rewarded ad back to the host. Implementers must provide
 * onRewardComplete, while the error, close and destroy hooks do nothing by default.
 * RewardCompleteParams carries watch and reward times plus follow-up details, and may hold a
 * RequestParams used to ask for the next reward. buildNextRewardParams fills both from the
 * once-more ad params and the video cache model.
 */
package com.ss.android.excitingvideo

import com.ss.android.excitingvideo.model.RewardCompleteScene
import com.ss.android.excitingvideo.model.RewardOnceMoreAdParams
import com.ss.android.excitingvideo.model.VideoCacheModel
import org.json.JSONObject

interface IRewardCompleteListener {

    fun onRewardComplete(rewardType: Int, completeParams: RewardCompleteParams)

    open fun onError(errorCode: Int, errorMsg: String) {}

    open fun onClose() {}

    open fun onDestroy() {}

    class RequestParams(
            var rewardedTimes: Int,
            var adFrom: String?,
            var creatorId: String?,
            var taskKey: String?,
            var rit: String?) {
        var extraTaskResponse: String? = null
        private var extraInfo: JSONObject? = null

        fun setExtraInfo(extraInfo: JSONObject?) {
            this.extraInfo = extraInfo
        }

        fun getExtraInfo(): JSONObject? = extraInfo
    }

    class RewardCompleteParams(val watchTime: Int, val inspireTime: Int) {
        var showResultDelay: Int = 0
        var hasNextReward: Boolean = false
        var requestParams: RequestParams? = null
        var scene: RewardCompleteScene =
                RewardCompleteScene("normal")
        var showTimes: Int = 1
        var showTimesWithoutChangeAd: Int = 1

        /**
         * The setter forwards the value only to a requestParams that is already set, so assign
         * requestParams first or it never receives this value.
         */
        var extraInfo: JSONObject? = null
            set(value) {
                requestParams?.setExtraInfo(value)
                field = value
            }
    }

    companion object {

        const val NORMAL_REWARD_INCOMPLETE = 1
        const val NORMAL_REWARD_COMPLETE = 2
        const val NEXT_REWARD_INCOMPLETE = 3
        const val NEXT_REWARD_COMPLETE = 4
        const val DRAW_REWARD_COMPLETE = 5

        /**
         * 构建下一次奖励参数
         */
        @JvmStatic
        @JvmOverloads
        fun buildNextRewardParams(
                watchTime: Int,
                inspireTime: Int,
                rewardOnceMoreAdParams: RewardOnceMoreAdParams?,
                showResultDelay: Int = 0,
                videoCacheModel: VideoCacheModel?
        ): RewardCompleteParams {
            // Without once-more params, hasNextReward stays false and requestParams stays null;
            // without a cache model, both show counts stay 1.
            val rewardCompleteParams = RewardCompleteParams(watchTime, inspireTime)
                    .apply { this.showResultDelay = showResultDelay }
            rewardOnceMoreAdParams?.apply {
                // This mutates the caller's params object, and the members read below resolve on
                // it as the receiver.
                this.setSendAward(true)
                rewardCompleteParams.hasNextReward = hasNextReward()
                // The request carries one less than rewardOneMoreCount: for example, a count of 3
                // gives rewardedTimes 2.
                val rewardedTimes = rewardOneMoreCount - 1
                rewardCompleteParams.requestParams =
                        RequestParams(rewardedTimes, adFrom, creatorId, taskKey, rit).apply {
                            this.extraTaskResponse = taskResponse
                        }
            }
            videoCacheModel?.apply {
                rewardCompleteParams.showTimes = this.showTimes
                rewardCompleteParams.showTimesWithoutChangeAd =
                        this.showTimesWithoutChangeAd
            }
            return rewardCompleteParams
        }
    }
}

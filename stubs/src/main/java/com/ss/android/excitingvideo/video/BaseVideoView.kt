// Stand-in for the exciting-video SDK's reward video view (com.ss.android.excitingvideo.video.BaseVideoView):
// the video's frame with its state view on top (1 loading, 2 error with retry, else none).
package com.ss.android.excitingvideo.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.excitingvideo.IRewardStateCallBack
import com.ss.android.excitingvideo.model.ImageInfo

open class BaseVideoView(context: Context) : FrameLayout(context) {
    private var rewardStateCallBack: IRewardStateCallBack? = null
    private var loadingDesc: String? = null

    /** The state text (loading or error); tapping it in the error state retries. */
    val stateView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.BLACK)
        visibility = View.GONE
        setOnClickListener {
            if (stateStatus == STATE_ERROR) rewardStateCallBack?.retry()
        }
    }

    var stateStatus: Int = 0
        private set

    init {
        setBackgroundColor(Color.BLACK)
        addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setRewardStateCallBack(callBack: IRewardStateCallBack?) {
        rewardStateCallBack = callBack
    }

    fun initStateView(status: Int) {
        stateStatus = status
        when (status) {
            STATE_LOADING -> {
                stateView.text = loadingDesc ?: "加载中"
                stateView.visibility = View.VISIBLE
            }
            STATE_ERROR -> {
                stateView.text = "视频加载失败，点击重试"
                stateView.visibility = View.VISIBLE
            }
            else -> stateView.visibility = View.GONE
        }
        rewardStateCallBack?.onStateChangeEvent(status)
    }

    private var placeHolderImage: ImageInfo? = null

    /** The cover to show until the video draws (kept for the host's image loader). */
    fun setPlaceHolderImage(imageInfo: ImageInfo?) {
        placeHolderImage = imageInfo
    }

    fun getPlaceHolderImage(): ImageInfo? = placeHolderImage

    fun dismissLoading() {
        if (stateStatus == STATE_LOADING) {
            stateStatus = 0
            stateView.visibility = View.GONE
        }
    }

    fun setLoadingDesc(desc: String?, isLoadingVisible: Boolean) {
        loadingDesc = desc
        if (isLoadingVisible) {
            initStateView(STATE_LOADING)
        } else if (stateStatus == STATE_LOADING) {
            stateView.text = desc
        }
    }

    companion object {
        const val STATE_LOADING = 1
        const val STATE_ERROR = 2
    }
}

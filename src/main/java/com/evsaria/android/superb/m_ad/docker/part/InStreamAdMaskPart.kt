/*
 * Drives an overlay shown over an in-stream ad. For video ads, the overlay's visibility follows
 * the player's state callbacks. For other ads, it shows the cover image and counts seconds down in
 * the close label, then dismisses by pausing through AdVideoItemController. bind also wires the
 * action button, the close button and the overlay tap. remainingSeconds and mainHandler are shared
 * by bind, the countdown runnable and reset. bind does not cancel pending callbacks, so calling
 * reset before binding again stops an earlier countdown.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.os.Handler
import android.os.Looper
import android.view.View
import org.json.JSONObject
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdVideoItemController
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.InStreamAdModel
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerProvider
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.TouchDelegateHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

class InStreamAdMaskPart(
    private val dependencyCenter: DependencyContainer,
    itemView: View
) : PlayStateListener2 {
    private val imageView = itemView.findViewById<SimpleDraweeView>(R.id.image_view)
    private val maskView = itemView.findViewById<View>(R.id.play_content_image_bottom_mask)

    private val playContentView = itemView.findViewById<View>(R.id.play_content_view)

    private val closeView = itemView.findViewById<TextView>(R.id.close_tv)

    private val operateButton = itemView.findViewById<SimpleAdActionButton>(R.id.operate_tv)
    private val titleView = itemView.findViewById<TextView>(R.id.title_tv)
    /**
     * Uses the main looper, so countdown ticks run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A format string that receives remainingSeconds in updateCloseText.
     */
    private val closeTimeFormat = itemView.context.getString(R.string.ad_in_stream_close_time)

    /**
     * Non-video binds overwrite this with the ad's mask duration; reset restores 3.
     */
    private var remainingSeconds = 3

    /**
     * Read by onPlayStateChanged to decide whether player state applies.
     */
    private var adFeedCell: AdFeedCell? = null

    fun reset() {
        operateButton.reset()
        // A null token removes every pending callback, including the countdown runnable.
        mainHandler.removeCallbacksAndMessages(null)
        adFeedCell = null
        remainingSeconds = 3
    }

    fun bind(context: DockerContext?, adFeedCell: AdFeedCell?) {
        this.adFeedCell = adFeedCell
        // With no context, the overlay is hidden, and listener registration and button binding are
        // skipped.
        if (context == null) {
            playContentView.visibility = View.GONE
            return
        }
        // Video ads get no image, no mask and no countdown, only a fixed close label.
        if (AdCellHelper.isVideoAd(adFeedCell)) {
            playContentView.visibility = View.VISIBLE
            imageView.visibility = View.GONE
            maskView.visibility = View.GONE
            closeView.text = context.getString(R.string.ad_in_stream_close)
        } else {
            val adModel = adFeedCell?.adInfo?.adModel as? InStreamAdModel
            // Falls back to 7 when the model is not an InStreamAdModel or has no duration; the
            // Long is truncated with toInt.
            remainingSeconds = (adModel?.showMaskDuration ?: 7L).toInt()
            // Only exactly zero dismisses at once and skips the rest of bind; a negative value
            // still shows the mask and dismisses at the first tick.
            if (remainingSeconds == 0) {
                playContentView.visibility = View.GONE
                dismissAd()
                return
            }
            playContentView.visibility = View.VISIBLE

            // The image is shown only for a non-empty list, and the URL list of the first image is
            // loaded.
            imageView.visibility = AdCellHelper.getImageList(adFeedCell)?.takeUnless { it.isEmpty() }?.let {
                FrescoHelper.load(imageView, it[0].imageUrlList)
                View.VISIBLE
            } ?: View.GONE
            maskView.visibility = View.VISIBLE
            updateCloseText()
            // count down once per second until the mask is dismissed
            mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    remainingSeconds--
                    if (remainingSeconds <= 0) {
                        dismissAd()
                    } else {
                        updateCloseText()
                        mainHandler.postDelayed(this, 1000)
                    }
                }
            }, 1000)
        }

        // Registers this part for play state callbacks when both the provider and its player
        // exist.
        dependencyCenter.resolve(AdVideoPlayerProvider::class.java)?.videoPlayer?.addPlayStateListener(this)

        titleView.text = AdCellHelper.getTextContent(adFeedCell)
        // Button IDs from the action button are forwarded to reportClick.
        operateButton.globalClickListener = object : SimpleAdActionButton.GlobalClickListener {
            override fun onButtonClick(buttonId: Int) {
                reportClick(buttonId)
            }
        }
        operateButton.bindAd(
            context,
            adFeedCell,
            dependencyCenter,
            SimpleAdActionButton.ClickLogConfig(
                tag = getLogTag(),
                referPrefix = "",
                clickLabel = getEventName(),
                isLandingPage = false,
                isInStreamAd = true,
                false,
                lpRefer = "feed_finish_button"
            )
        )

        // The close view's touch area is widened by 3dp on each side.
        val touchExpand = UIUtils.dip2Px(context, 3f).toInt()
        TouchDelegateHelper.expandViewTouchDelegate(closeView, touchExpand, touchExpand, touchExpand, touchExpand)
        closeView.setOnClickListener {
            dismissAd()
        }

        // A tap anywhere on the overlay triggers the action button's own click handling.
        playContentView.setOnClickListener {
            operateButton.performClick()
        }
    }

    private fun reportClick(buttonId: Int) {
        // IDs 1 to 5 pass through unchanged and any other ID becomes 0, so the monitor receives
        // one of six statuses.
        val clickResult = when (buttonId) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> 0
        }
        MonitorHelper.monitorStatusRate("BDS_IN_STREAM_AD_CLICK_EVENT", clickResult, null as JSONObject?)
    }

    override fun onPlayStateChanged(state: Int) {
        if (!AdCellHelper.isVideoAd(adFeedCell)) {
            return
        }
        var visible = View.VISIBLE
        // States 5 and -1 hide the overlay and all others show it; visibility is written only when
        // it changes.
        if (state == 5 || state == -1) {
            visible = View.GONE
        }
        if (playContentView.visibility != visible) {
            playContentView.visibility = visible
        }
    }

    fun release() {
    }

    private fun updateCloseText() {
        closeView.text = String.format(closeTimeFormat, remainingSeconds)
    }

    /**
     * Does not hide any view itself; it pauses through AdVideoItemController when one is
     * registered.
     */
    private fun dismissAd() {
        dependencyCenter.resolve(AdVideoItemController::class.java)?.onPause()
    }

    private fun getLogTag(): String {
        return "videodetail_ad"
    }

    private fun getEventName(): String {
        return "click"
    }
}

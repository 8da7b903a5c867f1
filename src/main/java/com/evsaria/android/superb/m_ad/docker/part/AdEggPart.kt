/*
 * Overlays a timed promotional badge on a feed ad's video and reports how long it stays on screen.
 * bind stores the display config and calls updateCell. updateCell shows the badge only when the
 * config's title matches the cell's splash ad id, and hides the container otherwise. showEgg
 * builds the overlay once, positions it from percentage thresholds, routes clicks to a hidden
 * action button and subscribes to play-state callbacks. Play-state changes and setPlaying then
 * drive setEggVisible, startTimer and stopTimer, which share timerRunning and startTime so that
 * each show event pairs with one show-over event.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageInfo
import com.ss.android.image.IImageUrlInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.bean.AdDisplayConfig
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoLayerContainer
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * Description: 广告彩蛋类
 */
const val SPLASH_LOTTIE_IN    = 0
/**
 * Compared against adInfo.position in showEgg: 0 selects the Fresco image with a pulsing fade, 1
 * selects a Lottie animation loaded from a URL, and any other value shows neither.
 */
const val SPLASH_LOTTIE_OUT   = 1

/**
 * Acts as a PlayStateListener2 on the bound CommonVideoView, so onPlayStateChanged is where
 * playback drives the badge's visibility.
 */
class AdEggPart(private val itemView: View, private val dependencyCenter: DependencyContainer) : PlayStateListener2 {
    private var feedCell: AdFeedCell? = null
    private var videoView: CommonVideoView? = null
    private var dockerContext: DockerContext? = null

    private var adInfo: AdDisplayConfig? = null // 广告彩蛋信息
    private var eggContainer: RelativeLayout? = null // 彩蛋容器

    private var imageView: SimpleDraweeView? = null // 圆形动图彩蛋image
    private var widgetCircleAnim: LottieAnimationView? = null // 圆形角标彩蛋
    private var lottieAnim: LottieAnimationView? = null // 闪屏彩蛋动画

    private var fadeAnimation: Animation? = null // 渐显渐隐动画

    private var startTime: Long = 0 // 彩蛋开始展示的时间
    /**
     * Guards startTimer and stopTimer so that repeated calls log at most one show and one
     * show-over per visible period.
     */
    private var timerRunning = false
    /**
     * Cleared only by setEggVisible(false); while it is false, setPlaying and showEgg return
     * early, so only a later play-state 1 brings the badge back.
     */
    private var visible: Boolean = true

    /**
     * Stores the config first because updateCell decides on adInfo, then re-runs updateCell with
     * the cell and video view already held. It fades the container in over 200 ms and, when the
     * passed view is a CommonVideoView, keeps it and subscribes to its play states.
     */
    fun bind(context: DockerContext, adInfo: AdDisplayConfig, videoView: View) {
        this.adInfo = adInfo
        updateCell(context, feedCell, this.videoView)

        val alphaAnimation = AlphaAnimation(0f, 1.0f)
        alphaAnimation.duration = 200
        eggContainer?.startAnimation(alphaAnimation)

        if (videoView is CommonVideoView) {
            this.videoView = videoView
            this.videoView?.addPlayStateListener(this)
        }
    }

    /**
     * 每一次复用需要重新为Part绑定新的cell数据
     */
    fun updateCell(context: DockerContext, feedCell: AdFeedCell?, videoView: CommonVideoView?) {
        // A running show timer belongs to the cell bound so far, so it is stopped before that
        // cell is replaced by one that does not show the egg.
        if (adInfo != null && adInfo?.title != AdCellHelper.getSplashAdId(feedCell)) {
            stopTimer()
        }
        // These fields are replaced before showEgg runs because showEgg registers the listener on
        // this.videoView and startTimer reads feedCell for the ad model.
        this.feedCell = feedCell
        this.videoView = videoView
        this.dockerContext = context

        if (adInfo != null) {
            if (adInfo?.title == AdCellHelper.getSplashAdId(feedCell)) { // 如果彩蛋的广告Id等于当前cell的广告Id
                showEgg(context, feedCell, adInfo!!, videoView)
            } else {
                // The container is only hidden, not removed, so a later matching cell can show it
                // again through showEgg's early setEggVisible path.
                eggContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * While visible, playing restarts whichever of the circle animation, Lottie animation and
     * image fade were created, and starts the show timer. Pausing only stops the timer and leaves
     * the animations running.
     */
    fun setPlaying(playing: Boolean) {
        if (!visible) {
            return
        }
        if (playing) {
            widgetCircleAnim?.playAnimation()
            lottieAnim?.playAnimation()
            imageView?.startAnimation(fadeAnimation)

            startTimer()
        } else {
            stopTimer()
        }
    }

    /**
     * 展示广告彩蛋的逻辑
     */
    private fun showEgg(context: DockerContext, feedCell: AdFeedCell?, adInfo: AdDisplayConfig, videoView: View?) {
        // isEnabled is set to true by the duration callback below, so once the badge has timed out
        // it is not rebuilt or re-shown for this config.
        if (adInfo.isEnabled || !visible) {
            return
        }
        // After the first build the overlay is reused, and only its visibility and the timer are
        // touched.
        if (eggContainer != null) {
            setEggVisible(true)
            return
        }
        // Sizes are read when showEgg runs; a view that has not been measured reports 0, which
        // makes the container 0 by 0.
        val videoViewWidth = videoView?.width ?: 0
        val videoViewHeight = videoView?.height ?: 0
        // thresholds must hold at least two entries, read as percentages of the video size: 80 on
        // a 1000 px wide view gives xPositionPercent 0.8 and xPosition 800.
        val xPositionPercent = adInfo.thresholds[0] / 100.0
        val yPositionPercent = adInfo.thresholds[1] / 100.0
        val xPosition = (videoViewWidth * xPositionPercent).toInt()
        val yPosition = (videoViewHeight * yPositionPercent).toInt()

        val mode = adInfo.mode
        val text = adInfo.subtitle
        val animationUrl = adInfo.label

        val dataContainer = itemView.findViewById<FrameLayout>(R.id.ad_feed_fl_cell_data_container)
        if (eggContainer != null) {
            dataContainer.removeView(eggContainer)
            this.videoView?.removePlayStateListener(this)
        }

        // 将彩蛋容器添加到cell data容器中
        eggContainer = RelativeLayout(context)
        dataContainer.addView(eggContainer, ViewGroup.LayoutParams(videoViewWidth, videoViewHeight))

        // 加载彩蛋
        val view = LayoutInflater.from(itemView.context)
            .inflate(R.layout.ad_feed_cell_anim_widget, null, false)
        // mode acts as a radius: the badge is 2*mode square, and the margins below subtract mode
        // so that the badge's centre lands on (xPosition, yPosition).
        val layoutParams = RelativeLayout.LayoutParams(mode * 2, mode * 2)
        // Past the midpoint the badge is anchored to the right edge. With width 1000, xPosition
        // 800 and mode 50, rightMargin is 150, the right edge sits at 850 and the centre at 800.
        if (xPositionPercent > 0.5) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.rightMargin = videoViewWidth - xPosition - mode // 横轴居中logo
        } else {
            // With xPosition 200 and mode 50, leftMargin is 150, so the badge spans 150 to 250 and
            // is centred at 200.
            layoutParams.leftMargin = xPosition - mode
        }
        if (yPositionPercent > 0.5) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.bottomMargin = videoViewHeight - yPosition - mode // 同样的道理
        } else {
            layoutParams.topMargin = yPosition - mode // 纵轴居中logo
        }

        eggContainer?.addView(view, layoutParams)

        // 彩蛋点击部分的处理
        val btnEggAction = view.findViewById<SimpleAdActionButton>(R.id.ad_feed_cell_action_btn)
        // Badge clicks are logged through this config with tag feed_ad and the egg labels. The
        // button is bound to the cell but hidden, so it only receives clicks forwarded from the
        // badge view.
        val logConfig: SimpleAdActionButton.ClickLogConfig =
            SimpleAdActionButton.ClickLogConfig(
                "feed_ad",
                "egg_",
                "click",
                false,
                false,
                false,
                false,
                "egg"
            )
        logConfig.isBound = true
        btnEggAction.bindAd(context, feedCell, dependencyCenter, logConfig)
        btnEggAction.visibility = View.GONE

        // 彩蛋的动画逻辑
        widgetCircleAnim = view.findViewById(R.id.ad_feed_cell_widget_anim)
        // The circle asset is bundled by name and loops forever in both position modes.
        widgetCircleAnim?.setAnimation("ad_feed_cell_widget_circle.json")
        widgetCircleAnim?.repeatCount = LottieDrawable.INFINITE // 无限循环
        widgetCircleAnim?.playAnimation()

        // 计算logo的最大横向边距
        val maxMarginWidth: Int =
            videoViewWidth - (Math.sqrt((mode * mode).toDouble() / 2) + UIUtils.dip2Px(
                itemView.context,
                3f
            )).toInt()

        if (adInfo.position == SPLASH_LOTTIE_IN) { // 圆形彩蛋
            imageView = view.findViewById(R.id.ad_feed_cell_widget_image)
            imageView?.visibility = View.VISIBLE

            // 显示logo
            val imageInfo: ImageInfoWrapper = ImageInfoWrapper(animationUrl)
            // Fresco is asked to load only a non-empty URL; with an empty label the image stays
            // blank but the fade still runs.
            if (!TextUtils.isEmpty(animationUrl)) {
                FrescoHelper.load(imageView, imageInfo)
            }

            // Fades between full and half opacity over one second each way and reverses forever;
            // setPlaying restarts this same animation object.
            fadeAnimation = AlphaAnimation(1.0f, 0.5f)
            fadeAnimation!!.setDuration(1000)
            fadeAnimation!!.setRepeatCount(Animation.INFINITE)
            fadeAnimation!!.setRepeatMode(Animation.REVERSE)
            imageView?.startAnimation(fadeAnimation)
        } else if (adInfo.position == SPLASH_LOTTIE_OUT) { // 闪屏彩蛋
            lottieAnim = view.findViewById(R.id.ad_feed_cell_widget_lottie)
            lottieAnim?.visibility = View.VISIBLE
            // In this mode the animation is fetched from the label URL instead of a bundled asset.
            lottieAnim?.setAnimationFromUrl(animationUrl)
            lottieAnim?.repeatCount = LottieDrawable.INFINITE
            lottieAnim?.playAnimation()
        }

        val widgetText = view.findViewById<TextView>(R.id.ad_feed_cell_widget_text)
        // The subtitle is shown as text in both position modes.
        widgetText.text = text

        // 点击彩蛋时触发隐藏按钮的点击
        view.setOnClickListener {
            btnEggAction?.performClick()
        }

        // A positive durationMs hides the inner badge view after that delay and marks the config
        // enabled, which makes later showEgg calls return at once.
        if (adInfo.durationMs > 0) {
            view.postDelayed({
                view.visibility = View.GONE
                adInfo.isEnabled = true
            }, adInfo.durationMs)
        }

        // Logs the show event for the newly built badge.
        startTimer()

        // 隐藏视频的side layer
        val videoContainer = dependencyCenter.resolve(AdVideoLandingNavigator::class.java)?.getVideoContainer() as? AdVideoLayerContainer
        // Either the navigator lookup or the cast may yield null, and in that case the side layer
        // is left unchanged.
        videoContainer?.adVideoSideLayer?.showable = false

        // Registration uses whatever this.videoView holds, which updateCell set before calling
        // showEgg.
        this.videoView?.addPlayStateListener(this)
    }

    /**
     * Only states 1 and 5 are handled: 1 shows the container and starts the timer, 5 hides it and
     * stops the timer, and other states are ignored.
     */
    override fun onPlayStateChanged(state: Int) {
        when (state) {
            1 -> {
                setEggVisible(true)
            }
            5 -> {
                setEggVisible(false)
            }
        }
    }

    /**
     * Does nothing while a show is already being timed or before the overlay exists. Otherwise it
     * records the start time and reports a show event when the cell has an ad model.
     */
    private fun startTimer() {
        if (timerRunning) return
        startTime = System.currentTimeMillis()
        if (eggContainer != null) {
            timerRunning = true
            startTime = System.currentTimeMillis()
            val model = feedCell?.adInfo?.adModel
            if (model != null) {
                AdEventReporter.logOtherShowWithRefer(model, "feed_ad", "egg")
            }
        }
    }

    /**
     * Reports the elapsed milliseconds as a show-over event; a start at 10000 and a stop at 13500
     * give 3500. A zero elapsed time clears timerRunning without logging.
     */
    private fun stopTimer() {
        if (!timerRunning) return
        if (eggContainer != null) {
            timerRunning = false
            if (System.currentTimeMillis() - startTime > 0) {
                val model = feedCell?.adInfo?.adModel
                if (model != null) {
                    AdEventReporter
                        .logOtherShowOver(model, "feed_ad", "egg", null, System.currentTimeMillis() - startTime)
                }
            }
        }
    }

    /**
     * Stores the flag that setPlaying and showEgg check, then ties container visibility to the
     * timer so that hidden time is not counted.
     */
    private fun setEggVisible(visible: Boolean) {
        this.visible = visible
        if (this.visible) {
            eggContainer?.visibility = View.VISIBLE
            startTimer()
        } else {
            eggContainer?.visibility = View.GONE
            stopTimer()
        }
    }

    /**
     * Adapts a single URL to IImageInfo for FrescoHelper. The list always has exactly one entry,
     * even when url is null, and a new list is built on every call.
     */
    private class ImageInfoWrapper(private val url: String?): IImageInfo {
        override fun getImageUrlList(): List<IImageUrlInfo> {
            return buildUrlList()
        }

        fun buildUrlList(): ArrayList<IImageUrlInfo> {
            val list: ArrayList<IImageUrlInfo> = ArrayList()
            list.add(object : IImageUrlInfo {
                override fun getUrl(): String? {
                    return url
                }
            })
            return list
        }
    }
}

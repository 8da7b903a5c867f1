/*
 * Renders a full-screen draw-style ad card with video for a short-play feed and forwards the
 * host's playback and dislike requests to the ad's helpers. bind stores the ad model and the host
 * dependency, then renderAd builds a ShortPlayAdController for the video, fills the text, icon and
 * logo, sets up a local collect toggle, and registers the click and creative views with the ad's
 * bind helper. The host drives the card through the IShortPlayAdView methods: play, pause and
 * replayVideo go to the controller, and showDislikeDialog reports the chosen option before asking
 * the dependency to dismiss the cell. Visibility changes schedule showing and hiding of a shake
 * overlay on one shared WeakHandler, and release clears every task pending on that handler.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.common.utility.NetworkUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageInfo
import com.ss.android.image.IImageUrlInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinAdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil
import com.evsaria.android.superb.m_ad.short_play.LiteAdSettings
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.ProgressLayout
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.RandomUtils
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui_common.widget.EllipsizeTextView
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * Serves as the target of its own WeakHandler; all delayed work in this view is posted as
 * Runnables rather than Messages.
 */
class ShortPlayDrawView3 @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), IShortPlayAdView, WeakHandler.IHandler {

    /**
     * The dislike options are created once, on the first access through adDislikeList, and are
     * then reused by every dialog this view opens.
     */
    private val adDislikeListLazy by lazy {
        DislikeOptionManager.createOptions()
    }
    private var adModel: AdModel? = null
    private var pangolinAdModel: IPangolinAdModel? = null
    private val handler = WeakHandler(this)
    private var depend: IShortPlayAdDepend? = null
    /**
     * Inflated with attachToRoot false so the child lookups below can run during construction;
     * init then adds it as this layout's only child.
     */
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.ad_short_play_draw_view, this, false)
    /**
     * Collect state lives only in this view: renderAd resets it and the click listener flips it,
     * and nothing reports it elsewhere.
     */
    private var collected = false
    private var collectCount = 0L
    private val controllerContainer: ViewGroup =
        rootView.findViewById(R.id.short_play_draw_controller_container)
    private val videoView: CommonVideoView = rootView.findViewById(R.id.short_play_draw_video)
    private val videoContainer: ViewGroup =
        rootView.findViewById(R.id.short_play_draw_video_container)
    private val dislikeIcon: View = rootView.findViewById(R.id.short_play_draw_dislike_icon)
    private val adSource: TextView = rootView.findViewById(R.id.short_play_draw_ad_source)
    private val adTitle: EllipsizeTextView = rootView.findViewById(R.id.short_play_draw_ad_title)
    private val collectContainer: View =
        rootView.findViewById(R.id.short_play_draw_collect_container)
    private val collectIcon: ImageView = rootView.findViewById(R.id.short_play_draw_collect_icon)
    private val collectText: TextView = rootView.findViewById(R.id.short_play_draw_collect_tv)
    private val downloadAction: View =
        rootView.findViewById(R.id.short_play_draw_download_action)
    private val downloadButton: ShortPlaySimpleAdActionButton =
        rootView.findViewById(R.id.short_play_draw_download_btn)
    private val icon: SimpleDraweeView = rootView.findViewById(R.id.short_play_draw_icon)
    private val downloadTitle: TextView = rootView.findViewById(R.id.short_play_draw_download_title)
    private val progressLayout: ProgressLayout =
        rootView.findViewById(R.id.short_play_draw_progress_layout)
    private val adLogo: ViewGroup = rootView.findViewById(R.id.short_play_draw_ad_logo)
    private val shakeLayer: View = rootView.findViewById(R.id.short_play_draw_ad_shake_layer)
    /**
     * Both shake views are looked up inside shakeLayer, so their ids must exist within that
     * layer's layout.
     */
    private val shakeLottieView: LottieAnimationView = shakeLayer.findViewById(R.id.shake_lottie_view)
    private val shakeIconView = shakeLayer.findViewById<View>(R.id.shake_icon_view)
    private var videoController: ShortPlayAdController? = null
    /**
     * Set and cleared by onItemVisibleChanged so that a show task that is already queued cannot
     * bring the overlay up after the item has left the screen.
     */
    private var itemVisible = false
    private val shakeShowRunnable = Runnable {
        showShakeView()
    }
    private val shakeHideRunnable = Runnable {
        hideShakeView()
    }

    init {
        // Dim the shake layer background by the configured alpha fraction
        shakeLayer.findViewById<FrameLayout>(R.id.shake_layout)?.setBackgroundColor(
            Color.argb((255 * LiteAdSettings.liteAdFloorPrice).toInt(), 0, 0, 0)
        )
        // The layer starts hidden, and showShakeView is the only code that makes it visible.
        shakeLayer.visibility = View.GONE
        addView(rootView)
    }


    /**
     * Until bind runs, videoController is null and the playback methods do nothing; each call
     * builds a new controller and renders the card again.
     */
    fun bind(adModel: AdModel, depend: IShortPlayAdDepend) {
        this.adModel = adModel
        this.pangolinAdModel = adModel.pangolinAdModel
        this.depend = depend
        renderAd()
    }

    private fun renderAd() {
        // Every playback method of this view ends up calling this controller, which receives the
        // same container and dependency.
        videoController = ShortPlayAdController(context, videoView, false).apply {
            bindAd(logTag, adModel, AdModel.getVideoModel(adModel), controllerContainer, depend)
        }
        adSource.text = pangolinAdModel?.getAdSource()
        adTitle.text = pangolinAdModel?.getAdTitle()
        downloadButton.text = pangolinAdModel?.getAdButtonText()
        FrescoHelper.load(icon, object : IImageInfo {
            override fun getImageUrlList(): List<IImageUrlInfo>? {
                return listOf(object : IImageUrlInfo {
                    override fun getUrl(): String? {
                        return pangolinAdModel?.getAdAvatarUrl()
                    }
                })
            }
        })
        downloadTitle.text = pangolinAdModel?.getAdSource()
        dislikeIcon.visibility = View.GONE
        // Random initial collect count
        collectCount = RandomUtils.randomInt(10000, 11000).toLong()
        collected = false
        collectIcon.setImageResource(R.drawable.ad_short_play_unselect)
        progressLayout.setEnableProgress(true)
        collectText.text = NumberFormatter.format3(collectCount)
        // Each tap flips the state and moves the count by one: starting from 10000, a tap shows
        // format3(10001) and a second tap goes back to format3(10000).
        collectContainer.setOnClickListener {
            if (collected) {
                collected = false
                collectIcon.setImageResource(R.drawable.ad_short_play_unselect)
                collectText.text = NumberFormatter.format3(--collectCount)
            } else {
                collected = true
                collectIcon.setImageResource(R.drawable.ad_short_play_selected)
                collectText.text = NumberFormatter.format3(++collectCount)
            }
        }
        // The click views are the download area, every descendant of videoView (but not videoView
        // itself), the title, the source, and the shake icon only when the ad supports shake;
        // downloadButton is registered separately as the only creative view.
        val clickViews = ArrayList<View>()
        clickViews.add(downloadAction)
        clickViews.addAll(collectChildViews(videoView))
        clickViews.add(adTitle)
        clickViews.add(adSource)
        if (pangolinAdModel?.isSupportShake() == true) {
            clickViews.add(shakeIconView)
        }
        val creativeViews = ArrayList<View>()
        creativeViews.add(downloadButton)
        pangolinAdModel?.getPangolinAdLogo()
        pangolinAdModel?.getAdBindHelper()?.registerViewForInteract(rootView as ViewGroup,
            clickViews,
            creativeViews,
            ArrayList(),
            object : IPangolinInteractCallback {
                override fun onClick(source: String) {
                }

                // The progress bar is filled 3000 ms after the show callback, and the host is told
                // at once; release removes the delayed fill if it has not run yet.
                override fun onShow(source: String) {
                    handler.postDelayed({
                        progressLayout.progress = 1f
                    }, 3000)
                    depend?.onAdShow()
                }

                override fun onCreativeClick(source: String) {
                }

            }, ViewIds().apply {
                layoutId = R.layout.ad_short_play_draw_view
                titleId = R.id.short_play_draw_ad_title
                sourceId = R.id.short_play_draw_ad_source
                iconImageId = R.id.short_play_draw_icon
                callToActionId = R.id.short_play_draw_download_btn
            })
        // Adds the ad logo into the adLogo container under a fixed tag.
        PangolinAdUtil.addAdLogo(adModel, true, "common_pangolin_draw_view_tag", adLogo)
    }

    override fun getView(): View {
        return this
    }

    /**
     * Goes through togglePlayback, so a finished video restarts from the beginning while a paused
     * one resumes.
     */
    override fun play() {
        togglePlayback()
    }

    override fun release() {
        // Pending progress and shake tasks are removed before the video is released so none of
        // them run on a card that has been torn down.
        handler.removeCallbacksAndMessages(null)
        releaseVideo()
    }

    override fun pause() {
        pauseVideo()
    }

    override fun replayVideo() {
        replayCurrentVideo()
    }

    override fun showDislikeDialog() {
        // The dialog is anchored to dislikeIcon, which renderAd keeps GONE.
        pangolinAdModel?.getAdBindHelper()?.showDislikeDialog(object : DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?) {
                // An out-of-range position skips all option handling and still reaches dismissCell
                // below.
                if (adDislikeList.isValidIndex(position)) {
                    // Without a network the user only sees a toast, and the method returns before
                    // the cell is dismissed.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastManager.showSystemToast(context, R.string.error_poor_network_condition)
                        return
                    }
                    val mainOption = adDislikeList.getOption(position)?.name
                    // The three dislike reasons are logged as "dislike" and a report is logged as
                    // "report", and both then go on to dismissCell; the why-ad option and
                    // unrecognised options return early and leave the cell in place.
                    when (mainOption) {
                        DislikeOptionManager.getNotInterestedText(), DislikeOptionManager.getDuplicatedText(), DislikeOptionManager.getPoorQualityText() -> {
                            adModel?.let {
                                AdEventReporter.instance.logFilterWords(it, logTag, "dislike", mainOption)
                            }
                            ToastManager.showSystemToast(context, R.string.ad_dislike_confirm_toast)
                        }
                        DislikeOptionManager.getReportText() -> {
                            adModel?.let {
                                AdEventReporter.instance.logFilterWords(it, logTag, "report", mainOption)
                            }
                            ToastManager.showSystemToast(context, R.string.ad_report_confirm_toast)
                        }
                        DislikeOptionManager.getWhyAdText() -> {
                            return
                        }
                        else -> {
                            Logger.w("ShortPlayDrawView", "unknown mainOption: $mainOption")
                            return
                        }
                    }
                }
                depend?.dismissCell()
            }

            override fun onCancel() {

            }

            override fun onRefuse() {

            }

            override fun onShow() {

            }
        }, dislikeIcon)
    }

    override fun onItemVisibleChanged(visible: Boolean) {
        if (visible) {
            itemVisible = true
            // Each delay is in milliseconds and a negative setting turns off that step. With 2000
            // and 8000 the overlay appears at 2 s and hides at 8 s; with 5000 and 1000 the hide
            // runs first, so the overlay stays up until the item is no longer visible.
            handler.apply {
                val showDelay = LiteAdSettings.liteAdRequestInterval
                if (showDelay >= 0) {
                    postDelayed(shakeShowRunnable, showDelay)
                }
                val hideDelay = LiteAdSettings.liteAdRetryInterval
                if (hideDelay >= 0) {
                    postDelayed(
                        shakeHideRunnable, hideDelay
                    )
                }
            }
        } else {
            itemVisible = false
            // Hides the overlay at once and cancels both pending tasks, so the overlay cannot come
            // back while the item is off screen.
            hideShakeView()
            handler.apply {
                removeCallbacks(shakeShowRunnable)
                removeCallbacks(shakeHideRunnable)
            }
        }
    }

    private fun showShakeView() {
        if (!itemVisible) {
            return
        }
        // Both the show and hide steps do nothing when the ad does not support shake, so the layer
        // is never shown for such ads.
        if (pangolinAdModel?.isSupportShake() == true) {
            shakeLayer.visibility = View.VISIBLE
            shakeLottieView.repeatCount = LottieDrawable.INFINITE
            shakeLottieView.playAnimation()
        }
    }

    private fun hideShakeView() {
        if (pangolinAdModel?.isSupportShake() == true) {
            shakeLayer.visibility = View.GONE
            shakeLottieView.cancelAnimation()
        }
    }

    private fun togglePlayback() {
        // A finished video is restarted from the start with no delay; in every other state the
        // controller simply resumes.
        if (videoController?.isCompleted() == true) {
            videoController?.playDelayed(0L)
        } else {
            videoController?.resume()
        }
    }

    private fun pauseVideo() {
        videoController?.pause()
    }

    private fun releaseVideo() {
        videoController?.releaseVideo()
    }

    private fun replayCurrentVideo() {
        videoController?.playDelayed(0L)
    }


    override fun handleMsg(msg: Message?) {

    }

    /**
     * Walks the tree depth-first and adds each parent before its descendants: a child group A
     * holding B, followed by a view C, gives [A, B, C], and the root passed in is not included.
     */
    private fun collectChildViews(parent: ViewGroup): List<View> {
        val childViews = ArrayList<View>()
        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).let {
                childViews.add(it)
                if (it is ViewGroup) {
                    childViews.addAll(collectChildViews(it))
                }
            }
        }
        return childViews
    }

    private val adDislikeList: DislikeOptionManager
        get() = adDislikeListLazy

    /**
     * The same tag is passed to the controller and used for every dislike and report event.
     */
    private val logTag: String
        get() = "videodetail_ad"
}

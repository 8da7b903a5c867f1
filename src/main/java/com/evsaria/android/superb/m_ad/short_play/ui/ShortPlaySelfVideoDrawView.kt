/*
 * Shows a self-rendered draw-style ad in a short-play feed, taking its text, icon and media from
 * the Pangolin model inside an AdModel. The constructor inflates the layout once and caches every
 * child view. bind stores the model and callbacks, attaches a video listener, then calls
 * bindAdInfo to fill the views and register the clickable areas with the model's bind helper. The
 * host then drives the view: onItemVisibleChanged starts the model and schedules the shake layer
 * to show and hide, release destroys the model, and showDislikeDialog handles the feedback menu.
 * The shake tasks, the visible flag and the collect counter are shared state, and bindAdInfo
 * resets the counter on every bind.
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
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.msdk.api.format.TTMediaView
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.image.IImageInfo
import com.ss.android.image.IImageUrlInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinAdModel
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoListener
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.superb.i_ad.interfaces.AdLifecycleCallbacks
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
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.RandomUtils
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui_common.widget.EllipsizeTextView
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * Implements WeakHandler.IHandler only so that handler can be built from this view; handleMsg is
 * empty, and the handler is used just to post and cancel the two shake runnables.
 */
class ShortPlaySelfVideoDrawView @JvmOverloads constructor(context: Context,
                                                           attr: AttributeSet? = null,
                                                           defStyleAttr: Int = 0)
    : FrameLayout(context, attr, defStyleAttr), IShortPlayAdView, WeakHandler.IHandler {

    private var rootView: View
    private lateinit var controllerContainer: ViewGroup
    private lateinit var video: CommonVideoView
    private lateinit var selfVideo: TTMediaView
    private lateinit var videoContainer: ViewGroup
    private lateinit var dislikeIcon: View
    private lateinit var adSource: TextView
    private lateinit var adTitle: EllipsizeTextView
    private lateinit var collectContainer: View // 收藏
    private lateinit var collectIcon: ImageView
    private lateinit var collectText: TextView
    private lateinit var downloadAction: View
    private lateinit var downloadButton: ShortPlaySimpleAdActionButton
    private lateinit var icon: SimpleDraweeView
    private lateinit var downloadTitle: TextView
    private lateinit var progressLayout: ProgressLayout
    private lateinit var adLogo: ViewGroup
    private lateinit var shakeLottieView: LottieAnimationView
    private lateinit var shakeIconView: View
    private lateinit var shakeLayer: View // 摇一摇的层

    /**
     * Set by bind and read by every later call; null until bind runs, so calls made before that
     * reach no model.
     */
    private var pangolinAdModel: IPangolinAdModel? = null
    private var depend: IShortPlayAdDepend? = null

    /**
     * Whether the collect toggle is on; bindAdInfo clears it and the click listener flips it.
     */
    private var selected: Boolean = false
    /**
     * Counter shown beside the collect icon. It is seeded at random on each bind and moves by one
     * per toggle.
     */
    private var count: Long = 0
    /**
     * The dislike options are built on first use, through adDislikeList, when a dislike choice
     * arrives.
     */
    private val adDislikeLazy: Lazy<DislikeOptionManager> = lazy { DislikeOptionManager.createOptions() }
    private var adModel: AdModel? = null

    private val handler = WeakHandler(this)
    private fun getLogTag() = "videodetail_ad"
    /**
     * Mirrors the last value given to onItemVisibleChanged so that a delayed show task cannot
     * reveal the shake layer once the item has left the screen.
     */
    private var visible = false

    init {
        // The layout is inflated with attachToRoot false and then added by addView below, so
        // rootView is the layout's own root. bindAdInfo passes that root to
        // registerViewForInteract.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.ad_short_play_draw_view, this, false).apply {
                    controllerContainer = findViewById(R.id.short_play_draw_controller_container)
                    video = findViewById(R.id.short_play_draw_video)
                    selfVideo = findViewById(R.id.short_play_draw_self_video)
                    videoContainer = findViewById(R.id.short_play_draw_video_container)
                    dislikeIcon = findViewById(R.id.short_play_draw_dislike_icon)
                    adSource = findViewById(R.id.short_play_draw_ad_source)
                    adTitle = findViewById(R.id.short_play_draw_ad_title)
                    collectContainer = findViewById(R.id.short_play_draw_collect_container)
                    collectIcon = findViewById(R.id.short_play_draw_collect_icon)
                    collectText = findViewById(R.id.short_play_draw_collect_tv)
                    downloadAction = findViewById(R.id.short_play_draw_download_action)
                    downloadButton = findViewById(R.id.short_play_draw_download_btn)
                    icon = findViewById(R.id.short_play_draw_icon)
                    downloadTitle = findViewById(R.id.short_play_draw_download_title)
                    progressLayout = findViewById(R.id.short_play_draw_progress_layout)
                    adLogo = findViewById(R.id.short_play_draw_ad_logo)
                    findViewById<View>(R.id.short_play_draw_ad_shake_layer).apply {
                        // The setting is read as a 0–1 fraction of full opacity for a black
                        // backdrop; for example 0.5 gives 255 × 0.5 = 127.5, which toInt truncates
                        // to an alpha of 127.
                        val alpha = Color.argb((255 * LiteAdSettings.liteAdFloorPrice).toInt(), 0, 0, 0)
                        findViewById<FrameLayout>(R.id.shake_layout)?.setBackgroundColor(alpha)
                        // The shake layer starts hidden; only startShake makes it visible.
                        this.isVisible = false
                        shakeLottieView = findViewById(R.id.shake_lottie_view)
                        shakeIconView = findViewById(R.id.shake_icon_view)
                        shakeLayer = this
                    }
                }

        addView(rootView)
    }


    /**
     * Must run before the view is shown, because bindAdInfo and every later call read the fields
     * set here. Rebinding replaces the model, the callbacks and all the view content.
     */
    fun bind(adModel: AdModel, depend: IShortPlayAdDepend) {
        this.adModel = adModel
        this.depend = depend
        val pangolinAdModel = adModel.pangolinAdModel
        with(pangolinAdModel) {
            this?.setVideoListener(object : IPangolinVideoListener {
                override fun onVideoStart() {
                    AppUtils.localTestLog("ShortPlaySelfVideoDrawView", "onVideoStart")
                }

                override fun onVideoPause() {
                    AppUtils.localTestLog("ShortPlaySelfVideoDrawView", "onVideoPause")
                }

                override fun onVideoResume() {
                    AppUtils.localTestLog("ShortPlaySelfVideoDrawView", "onVideoResume")
                }

                // Video completion is the only playback event forwarded to the host. It calls the
                // depend passed to this bind, not the field.
                override fun onVideoCompleted() {
                    AppUtils.localTestLog("ShortPlaySelfVideoDrawView", "onVideoCompleted")
                    depend.onAdFinished()
                }

                override fun onVideoError(errorCode: Int, errMsg: String) {
                    AppUtils.localTestLog("ShortPlaySelfVideoDrawView", "onVideoError")
                }

            })
        }
        this.pangolinAdModel = pangolinAdModel

        bindAdInfo()
    }

    /**
     * Swaps the media area over to the model-driven TTMediaView and hides the CommonVideoView. It
     * then fills the text, icon, collect counter and click registration from pangolinAdModel.
     */
    private fun bindAdInfo() {
        video.isVisible = false
        selfVideo.isVisible = true
        adSource.text = pangolinAdModel?.getAdSource()
        adTitle.text = pangolinAdModel?.getAdTitle()
        downloadButton.text = pangolinAdModel?.getAdButtonText()
        FrescoHelper.load(icon, object : IImageInfo {
            override fun getImageUrlList(): List<IImageUrlInfo> {
                return listOf(object : IImageUrlInfo {
                    // The URL is read from the model whenever the loader asks for it, not copied
                    // when the image info object is built.
                    override fun getUrl(): String? = pangolinAdModel?.getAdAvatarUrl()
                })
            }
        })
        downloadTitle.text = pangolinAdModel?.getAdSource()
        dislikeIcon.isVisible = false
        // Each bind resets the collect state, so a reused view never carries a previous ad's
        // count. For example, a seed of 10500 shows 10501 after one tap and 10500 after a second
        // tap.
        count = RandomUtils.randomInRange(10000, 11000).toLong()
        this.selected = false
        this.collectIcon.setImageResource(R.drawable.ad_short_play_unselect)
        this.progressLayout.isEnableProgress = true
        collectText.text = NumberFormatter.format3(count)
        // Assigning the listener again on each bind replaces the old one, so taps never stack
        // handlers.
        this.collectContainer.setOnClickListener {
            if (this.selected) {
                this.selected = false
                this.collectIcon.setImageResource(R.drawable.ad_short_play_unselect)
                count--
                collectText.text = NumberFormatter.format3(count)
            } else {
                this.selected = true
                this.collectIcon.setImageResource(R.drawable.ad_short_play_selected)
                count++
                collectText.text = NumberFormatter.format3(count)
            }
        }
        // These views are passed as the ad's general click targets. The shake icon is added only
        // when the model supports shake, so it is clickable only in that case.
        val clickViews = java.util.ArrayList<View>().apply {
            add(downloadAction)
            add(this@ShortPlaySelfVideoDrawView.videoContainer)
            add(this@ShortPlaySelfVideoDrawView.adTitle)
            add(this@ShortPlaySelfVideoDrawView.adSource)
            pangolinAdModel?.let { if (it.isSupportShake()) add(shakeIconView) }
        }
        // The action button is registered apart from the other click targets, as the creative
        // view.
        val creativeViews = java.util.ArrayList<View>().apply {
            add(this@ShortPlaySelfVideoDrawView.downloadButton)
        }
        pangolinAdModel?.let {
            it.getAdBindHelper()?.registerViewForInteract(this.rootView as ViewGroup,
                    clickViews, creativeViews, java.util.ArrayList(), object : IPangolinInteractCallback {
                override fun onShow(adSource: String) {
                    // Once the ad is shown, the progress layout is filled after a delay. The
                    // model's value is used as the delay in milliseconds, with 3000 when there is
                    // no model or no value.
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        progressLayout.setProgress(1f)
                    }, pangolinAdModel?.getAdShowColorButtonSeconds() ?: 3000L)
                    depend?.onAdShow()
                }

                override fun onClick(adSource: String) {
                }

                override fun onCreativeClick(adSource: String) {
                }

            }, getGroMoreViewIds())
        }
        // Adds the ad logo into the adLogo container, passing the stored AdModel and a fixed tag.
        PangolinAdUtil.addAdLogo(adModel, true, "common_pangolin_self_draw_view_tag", adLogo)
    }

    /**
     * Describes the layout to the bind helper by resource id. These ids must match the views
     * cached in init, or the helper will target different views.
     */
    private fun getGroMoreViewIds() = ViewIds().apply {
        layoutId = R.layout.ad_short_play_draw_view
        callToActionId = R.id.short_play_draw_download_btn
        sourceId = R.id.short_play_draw_ad_source
        titleId = R.id.short_play_draw_ad_title
        iconImageId = R.id.short_play_draw_icon
        mediaViewId = R.id.short_play_draw_self_video
    }

    override fun getView(): View = this

    override fun play() {
    }

    override fun pause() {
    }

    /**
     * Destroys the model only when it also implements AdLifecycleCallbacks; otherwise release does
     * nothing.
     */
    override fun release() {
        (pangolinAdModel as? AdLifecycleCallbacks)?.onDestroy()
    }

    override fun replayVideo() {
    }


    /**
     * The dialog is anchored to dislikeIcon even though bindAdInfo hides that icon.
     */
    override fun showDislikeDialog() {
        this.pangolinAdModel?.getAdBindHelper()?.showDislikeDialog(object : DislikeInteractionCallback {
            override fun onShow() {
            }

            override fun onSelected(position: Int, value: String?) {
                val activity = context
                // An index outside the option list skips all checks and goes straight to
                // dismissCell. A valid index with no network shows a toast and returns, leaving
                // the cell in place.
                if (adDislikeList.isValidIndex(position)) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastManager.showSystemToast(activity, R.string.error_poor_network_condition)
                        return
                    }
                    val mainOption = adDislikeList.getOption(position)?.name
                    // The not-interested, duplicated and poor-quality options are all logged as
                    // "dislike" with the option name, followed by the dislike toast and removal of
                    // the cell.
                    if (mainOption == DislikeOptionManager.getNotInterestedText() || mainOption == DislikeOptionManager.getDuplicatedText()
                            || mainOption == DislikeOptionManager.getPoorQualityText()) {
                        adModel?.let {
                            AdEventReporter.instance.logFilterWords(it, getLogTag(), "dislike", mainOption)
                        }
                        ToastManager.showSystemToast(activity, R.string.ad_dislike_confirm_toast)
                    } else if (mainOption == DislikeOptionManager.getReportText()) {
                        adModel?.let {
                            AdEventReporter.instance.logFilterWords(it, getLogTag(), "report", mainOption)
                        }
                        ToastManager.showSystemToast(activity, R.string.ad_report_confirm_toast)
                    } else if (mainOption == DislikeOptionManager.getWhyAdText()) {
                        return
                    } else {
                        Logger.w("ShortPlaySelfVideoDrawView", "unknown mainOption: $mainOption")
                        return
                    }
                }
                // Reached only for an invalid index or for a dislike or report option that has
                // been handled; asks the host to remove this cell.
                depend?.dismissCell()
            }

            override fun onCancel() {
            }

            override fun onRefuse() {
            }

        }, dislikeIcon)
    }

    override fun handleMsg(msg: Message) {
    }


    /**
     * On becoming visible, the model is started and the shake layer is scheduled. A negative
     * interval turns off that task. For example, with 2000 and 5000 the layer shows at 2 s and
     * hides at 5 s.
     */
    override fun onItemVisibleChanged(visible: Boolean) {
        if (visible) {
            this.visible = true
            (pangolinAdModel as? AdLifecycleCallbacks)?.onStart()
            val startInterval = LiteAdSettings.liteAdRequestInterval
            if (startInterval >= 0) {
                handler.postDelayed(showShakeTask, startInterval)
            }
            val closeInterval = LiteAdSettings.liteAdRetryInterval
            if (closeInterval >= 0) {
                handler.postDelayed(hideShakeTask, closeInterval)
            }
        } else {
            // Clearing the flag, hiding the layer and removing both pending tasks means a hidden
            // item never shows or keeps the shake animation.
            this.visible = false
            stopShake()
            handler.removeCallbacks(showShakeTask)
            handler.removeCallbacks(hideShakeTask)
        }
    }

    /**
     * Both tasks are single instances, so removeCallbacks can cancel exactly what postDelayed
     * scheduled.
     */
    private val showShakeTask = Runnable { this.startShake() }
    private val hideShakeTask = Runnable { this.stopShake() }

    /**
     * Does nothing when the item is not visible or the model lacks shake support. Otherwise it
     * shows the layer and loops the animation until stopShake cancels it.
     */
    private fun startShake() {
        if (!visible) return
        if (pangolinAdModel?.isSupportShake() != true) return
        shakeLayer.isVisible = true
        shakeLottieView.repeatCount = LottieDrawable.INFINITE
        shakeLottieView.playAnimation()
    }

    /**
     * Returns early without shake support, since the layer was never shown in that case.
     */
    private fun stopShake() {
        if (pangolinAdModel?.isSupportShake() != true) return
        shakeLayer.isVisible = false
        shakeLottieView.cancelAnimation()
    }

    private val adDislikeList: DislikeOptionManager
        get() = adDislikeLazy.value


    companion object
}

/*
 * Overlays a video ad with an optional top header and a bottom banner that expands once playback
 * passes a delay, and lets the user dismiss the ad through a dislike menu. bind fills the views
 * from the cell's ad model and wires the clicks, but only while the resolved AdAnimatedView is
 * idle and reports a positive animationDuration; otherwise the overlay is hidden. Player callbacks
 * for play state, screen mode and download status drive refreshSideView, which picks from the
 * playback position whether mAnimator grows or shrinks the banner. The animating and animatingOut
 * flags are shared between that trigger and the animator callbacks. A chosen dislike option stores
 * a JSON payload and runs the AdAnimatedView's animator; when it ends, dismissCell sends the
 * payload, notifies the dismiss listener and asks the player for the next video.
 */
package com.evsaria.android.superb.m_ad.widget.videolayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.Space
import android.widget.TextView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.download.api.download.DownloadController
import com.ss.android.download.api.download.DownloadModel
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdVideoHost
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdAnimatedView
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdNetworkHelper
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.DislikeOptionManager
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.log.Logger
import com.evsaria.android.supvideoview.layer.BaseVideoLayer
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui_common.interfaces.ICellViewDismissListener
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.widget.OptionFragment
import com.evsaria.superb.video.dependency.VideoPlaybackDependency
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The layer is its own listener for mAnimator, for the action button's download status and for
 * player progress. holderDependency supplies the AdAnimatedView that gates bind, the view getters,
 * canShowSideView and the dismiss animation.
 */
class AdFeedTopBottomOverlayLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val holderDependency: DependencyContainer
) : BaseVideoLayer(context, attrs, defStyleAttr),
    Animator.AnimatorListener,
    ValueAnimator.AnimatorUpdateListener,
    DownloadStatusChangeListener,
    AdVideoHost,
    ProgressListener {

    companion object {
        /**
         * Shared redirect checked at the start of most methods here: when a call reports support,
         * the method returns at once, handing back the supplied result where it returns a value.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set in bind and read later by click handlers, dismissal and the view-list getters; they stay
     * null until the first bind, and those getters return empty lists while feedCell or
     * dockerContext is null.
     */
    private var videoModel: VideoModel? = null
    private var feedCell: AdFeedCell? = null
    private var dockerContext: DockerContext? = null

    /**
     * True while screen mode 1 is active; canShowSideView refuses to show the banner while it is
     * set.
     */
    private var sideLayerSuppressed = false
    /**
     * True from the moment mAnimator is started or reversed until its end or cancel callback;
     * refreshSideView returns early while it is set, so a running animation is not restarted.
     */
    private var animating = false
    /**
     * Direction of the current or last mAnimator run, written by animateSideLayer before it starts
     * anything: true means collapsing, so the end and cancel callbacks snap the banner to 0 and
     * hide it.
     */
    private var animatingOut = false

    /**
     * Payload built when a supported dislike option is picked; dismissCell posts it and clears it,
     * and a null value means the dismissal sends no dislike request.
     */
    private var dislikeJson: JSONObject? = null
    /**
     * Weak handle to the last dislike menu opened, so this field does not keep the fragment
     * reachable.
     */
    private var dislikeFragmentRef: WeakReference<OptionFragment>? = null

    /**
     * Looks up the overlay root once, on first use through topBottomVH, and caches the holder
     * built from it.
     */
    private val topBottomVHLazy = lazy {
        if (patchRedirect != null) {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27878)
            if (localFix.isSupported) {
                return@lazy localFix.result as ViewHolder
            }
        }
        ViewHolder(findViewById(R.id.ad_feed_top_bottom_container))
    }

    /**
     * Written by setShowable; when false, canShowSideView fails and refreshSideView hides the
     * whole layer.
     */
    private var showable = true
    /**
     * Playback time in milliseconds that must be reached before the banner expands; at 2,999 ms
     * isPlaybackPastThreshold returns false, at 3,000 ms it returns true.
     */
    private var showDelayMillis = 3000

    override fun getLayoutId(): Int {
        return R.layout.ad_feed_vertical_video_ad_banner_cover
    }

    /**
     * Single animator for the banner: it runs 0 to 1 over 300 ms to expand and is reversed to
     * collapse, and onAnimationUpdate copies its value into the banner's scaleY and alpha.
     */
    private val mAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        interpolator = AccelerateDecelerateInterpolator()
        addListener(this@AdFeedTopBottomOverlayLayer)
        addUpdateListener(this@AdFeedTopBottomOverlayLayer)
    }

    override fun bind(dockerContext: DockerContext, feedCell: AdFeedCell, videoModel: VideoModel?) {
        if (PatchProxy.proxy(arrayOf(dockerContext, feedCell, videoModel), this, patchRedirect, false, 27915).isSupported) {
            return
        }
        // Stored before any check, so dismissal and click code see the latest cell even when the
        // checks below hide the overlay.
        this.videoModel = videoModel
        this.feedCell = feedCell
        this.dockerContext = dockerContext
        val adModel = feedCell.adInfo?.adModel
        val animatedView = holderDependency.resolve(AdAnimatedView::class.java)

        // Each of the three early exits calls hideOverlay, which detaches listeners and hides both
        // the header stub and the banner, so a reused view shows nothing from a previous ad.
        if (animatedView == null || adModel == null) {
            hideOverlay()
            return
        }

        if (animatedView.isAnimating) {
            hideOverlay()
            return
        }

        // The value read here selects the layout: zero or below hides the overlay, 3 adds the top
        // header, and any other positive value shows only the bottom banner.
        val animationType = animatedView.animationDuration
        if (animationType <= 0) {
            hideOverlay()
            return
        }

        val avatarUrls = AdModel.getAvatarUrl(adModel)
        val authorName = AdModel.getAuthorName(adModel)
        val textContent = AdModel.getTextContent(adModel)
        // Placeholder resource, derived from the author name, that both avatars show when their
        // image load fails.
        val placeHolderDrawable = AdFeedHeaderPart.getPlaceholderResId(AdModel.getAuthorName(adModel), true)
        // Native cells get click listeners that route through logClick and the OptionFragment
        // dislike menu; other cells clear those listeners and use the ad model's bind helper for
        // dislike.
        val isNativeAdCell = AdCellHelper.isNativeAdCell(feedCell)

        if (animationType == 3) {
            // Making the ViewStub visible inflates it, and this happens before any of the lazily
            // found header views below is read; the holder caches the first lookup of each.
            topBottomVH.topStub.visibility = View.VISIBLE
            topBottomVH.topAvatar.apply {
                this.hierarchy?.setFailureImage(placeHolderDrawable)
                FrescoHelper.load(this, avatarUrls)
            }
            topBottomVH.topNameTv.text = authorName

            if (isNativeAdCell) {
                // Each header tap goes through FreqLimitClickListener.create and ends in logClick
                // with a refer naming the tapped region.
                topBottomVH.topAvatar.setOnClickListener(
                    FreqLimitClickListener.create {
                        if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27865).isSupported) {
                            return@create
                        }
                        logClick("feed_ad", "photo")
                    }
                )

                topBottomVH.topNameTv.setOnClickListener(
                    FreqLimitClickListener.create {
                        if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27866).isSupported) {
                            return@create
                        }
                        logClick("feed_ad", "name")
                    }
                )

                topBottomVH.topBlank.setOnClickListener(
                    FreqLimitClickListener.create {
                        if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27867).isSupported) {
                            return@create
                        }
                        logClick("feed_ad", "blank")
                    }
                )

                val dislikeView = topBottomVH.topDislike
                topBottomVH.topDislike.setOnClickListener(
                    FreqLimitClickListener.create {
                        if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27870).isSupported) {
                            return@create
                        }
                        // Turns the arrow half a turn while the menu is open; onOptionSelected
                        // turns it back.
                        rotateDislikeIcon(0f, 180f)
                        // Soft ads get the default options; others build the options from the ad's
                        // report words.
                        val mainOptionList =
                            if (feedCell.adInfo?.isSoftAd != true) adDislikeList.buildOptions(adModel.reportWords) else adDislikeList.buildDefaultOptions()
                        // getLocationOnScreen fills the array with x then y; only the y coordinate
                        // and the arrow's measured height are passed to the menu.
                        val yPosition = IntArray(2)
                        topBottomVH.topDislike.getLocationOnScreen(yPosition)

                        val dislikeFragment = OptionFragment.newInstance(
                            mainOptionList,
                            yPosition[1],
                            dislikeView.measuredHeight,
                            object : OptionFragment.OnOptionSelectedListener {
                                override fun onOptionSelected(
                                    isExtra: Boolean,
                                    mainOptionIndex: Int,
                                    extraOptionIndex: Int
                                ) {
                                    if (PatchProxy.proxy(
                                            arrayOf(isExtra, mainOptionIndex, extraOptionIndex),
                                            this,
                                            patchRedirect,
                                            false,
                                            27869
                                        ).isSupported
                                    ) {
                                        return
                                    }

                                    // The arrow is turned back on every selection, including ones
                                    // the checks below ignore.
                                    rotateDislikeIcon(180f, 0f)
                                    // Only selections with isExtra true and a main index valid in
                                    // adDislikeList go further; anything else closes the menu with
                                    // no report.
                                    if (!isExtra || !adDislikeList.isValidIndex(mainOptionIndex)) {
                                        return
                                    }

                                    // Without a network only a toast is shown: no event is logged
                                    // and the cell stays.
                                    if (!NetworkUtils.isNetworkAvailable(dockerContext)) {
                                        ToastManager.showSystemToast(dockerContext, R.string.error_poor_network_condition)
                                        return
                                    }

                                    // The main option comes from adDislikeList while the extra
                                    // option comes from the list that was shown, read with
                                    // getOrNull, so an extra index out of range yields null and
                                    // the main name is logged instead.
                                    val mainOption = adDislikeList.getOption(mainOptionIndex)
                                    val mainOptionName = mainOption?.name
                                    val extraOption = mainOptionList[mainOptionIndex].extraOptionList?.getOrNull(
                                        extraOptionIndex
                                    )

                                    // The dislike-type options and the report option log, toast
                                    // and then fall through to the dismissal below; the why-ad
                                    // option and unknown names return without dismissing the cell.
                                    when (mainOptionName) {
                                        DislikeOptionManager.getNotInterestedText(),
                                        DislikeOptionManager.getDuplicatedText(),
                                        DislikeOptionManager.getPoorQualityText() -> {
                                            AdEventReporter.logFilterWords(
                                                adModel,
                                                getCellLogTag(),
                                                "dislike",
                                                extraOption ?: mainOptionName
                                            )

                                            ToastManager.showSystemToast(dockerContext, R.string.ad_dislike_confirm_toast)
                                        }
                                        DislikeOptionManager.getReportText() -> {
                                            AdEventReporter.logFilterWords(
                                                adModel,
                                                getCellLogTag(),
                                                "report",
                                                extraOption ?: mainOptionName
                                            )
                                            ToastManager.showSystemToast(dockerContext, R.string.ad_report_confirm_toast)
                                        }
                                        DislikeOptionManager.getWhyAdText() -> {
                                            // Runs 100 ms later on the arrow's message queue: a
                                            // non-empty whyAdOpenUrl is opened as an ad URL,
                                            // otherwise the privacy page is opened with the option
                                            // name.
                                            dislikeView.postDelayed({
                                                if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27868).isSupported) {
                                                    return@postDelayed
                                                }
                                                val whyAdOpenUrl = adModel.whyAdOpenUrl
                                                if (whyAdOpenUrl != null && whyAdOpenUrl.isNotEmpty()) {
                                                    AdJumpHelper.openUrl(
                                                        dockerContext,
                                                        AdBrowserActivity.buildAdUrl(
                                                            adModel.whyAdOpenUrl,
                                                            true
                                                        )
                                                    )
                                                } else {
                                                    AdBrowserActivity.openUrl(
                                                        dockerContext,
                                                        AdApiUrls.privacyUrl,
                                                        mainOptionName,
                                                        true
                                                    )
                                                }
                                            }, 100)
                                            return
                                        }
                                        else -> {
                                            Logger.w("TAG", "unknown mainOption: $mainOptionName")
                                            return
                                        }
                                    }

                                    // The JSON is stored before the dismiss animation starts
                                    // because dismissCell reads it when that animation ends.
                                    dislikeJson = buildDislikeJson(adModel, mainOptionName, extraOption)
                                    runDismissAnimation(animateToRecommendAd = true)
                                }
                            }
                        )

                        // Added through the activity's framework fragment manager;
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, and nothing is added when the activity is
                        // null.
                        dockerContext.activity?.apply {
                            this.fragmentManager.beginTransaction().add(
                                dislikeFragment,
                                "dislike_fragment"
                            ).commitAllowingStateLoss()
                        }

                        // Clears any payload and reference left from an earlier menu before
                        // remembering this one; a new payload is only set later, from
                        // onOptionSelected.
                        clearDislikeState()
                        dislikeFragmentRef = WeakReference(dislikeFragment)
                        // Opening the menu is itself reported as an other_click event under this
                        // layer's log tag.
                        AdEventReporter.postAdEvent(adModel, getCellLogTag(), "other_click")
                    }
                )
            } else {
                // Clearing these listeners drops handlers left from an earlier native bind of the
                // same reused views.
                topBottomVH.topAvatar.setOnClickListener(null)
                topBottomVH.topNameTv.setOnClickListener(null)
                topBottomVH.topBlank.setOnClickListener(null)
                val adBindHelper = feedCell.adInfo?.adModel?.getAdBindHelper()
                val dislikeView = topBottomVH.topDislike
                topBottomVH.topDislike.setOnClickListener(
                    FreqLimitClickListener.create {
                        if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27872).isSupported) {
                            return@create
                        }
                        // A tap does nothing when the ad model has no bind helper. Any selection
                        // in its dialog starts the same dismiss animation, but this path stores no
                        // dislike JSON of its own.
                        adBindHelper?.apply {
                            showDislikeDialog(
                                object : DislikeInteractionCallback {
                                    override fun onSelected(p0: Int, p1: String?) {
                                        if (PatchProxy.proxy(arrayOf(p0, p1), this, patchRedirect, false, 27871).isSupported) {
                                            return
                                        }
                                        runDismissAnimation(true)
                                    }

                                    override fun onCancel() {
                                    }

                                    override fun onRefuse() {
                                    }

                                    override fun onShow() {
                                    }
                                },
                                dislikeView
                            )
                        }
                    }
                )
            }
        } else {
            topBottomVH.topStub.visibility = View.GONE
        }

        // The banner starts visible but collapsed at scale 0 and alpha 0; refreshSideView animates
        // it open once playback passes showDelayMillis.
        val bannerCoverView = topBottomVH.bottomCoverView
        bannerCoverView.visibility = View.VISIBLE
        bannerCoverView.scaleY = 0f
        bannerCoverView.alpha = 0f

        topBottomVH.bottomAvatar.apply {
            this.hierarchy?.setFailureImage(placeHolderDrawable)
            FrescoHelper.load(this, avatarUrls)
        }
        topBottomVH.bottomName.text = authorName
        topBottomVH.bottomTitle.text = textContent

        // Bottom avatar, name and title route to logClick with banner refers, while taps on the
        // banner background use the same blank refer as the header spacer.
        if (isNativeAdCell) {
            topBottomVH.bottomAvatar.setOnClickListener(
                FreqLimitClickListener.create {
                    if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27873).isSupported) {
                        return@create
                    }
                    logClick("feed_ad", "banner_photo")
                }
            )

            topBottomVH.bottomName.setOnClickListener(
                FreqLimitClickListener.create {
                    if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27862).isSupported) {
                        return@create
                    }
                    logClick("feed_ad", "banner_name")
                }
            )

            topBottomVH.bottomTitle.setOnClickListener(
                FreqLimitClickListener.create {
                    if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27863).isSupported) {
                        return@create
                    }
                    logClick("feed_ad", "banner_title")
                }
            )

            topBottomVH.bottomCoverView.setOnClickListener(
                FreqLimitClickListener.create {
                    if (PatchProxy.proxy(arrayOf(it), this, patchRedirect, false, 27864).isSupported) {
                        return@create
                    }
                    logClick("feed_ad", "blank")
                }
            )
        } else {
            topBottomVH.bottomAvatar.setOnClickListener(null)
            topBottomVH.bottomName.setOnClickListener(null)
            topBottomVH.bottomTitle.setOnClickListener(null)
        }
        // The action button is bound for every cell type, with the feed_ad tag and a
        // download_button refer for downloads.
        topBottomVH.bottomActionButton.bindAd(
            dockerContext,
            feedCell,
            holderDependency,
            SimpleAdActionButton.ClickLogConfig("feed_ad", downloadRefer = "download_button")
        )
        // Only native cells report download status to this layer; hideOverlay removes the listener
        // under the same check.
        if (isNativeAdCell) {
            topBottomVH.bottomActionButton.downloadStatusListener = this
        }
    }

    /**
     * Hands the bottom action button to callers through the AdActionHandler interface.
     */
    fun getDownloadBtn(): AdActionHandler {
        if (patchRedirect != null) {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27892)
            if (localFix.isSupported) {
                return localFix.result as AdActionHandler
            }
        }
        return topBottomVH.bottomActionButton
    }

    /**
     * Does nothing when no AdAnimatedView is registered. Otherwise it attaches a one-shot listener
     * to that view's animator, which removes itself in its end callback so later runs of the same
     * animator do not dismiss again, and then starts the animator.
     */
    private fun runDismissAnimation(animateToRecommendAd: Boolean) {
        if (PatchProxy.proxy(arrayOf(animateToRecommendAd), this, patchRedirect, false, 27881).isSupported) {
            return
        }
        var adAnimatedView = holderDependency.resolve(AdAnimatedView::class.java)
        adAnimatedView?.apply {
            var animator = animator
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 27876).isSupported && return
                    animator.removeListener(this)
                    // Posting to contentView defers the cell removal and the next-video request
                    // until after the animator's end callbacks have returned.
                    contentView.post {
                        if (PatchProxy.proxy(emptyArray<Any>(), this@AdFeedTopBottomOverlayLayer, patchRedirect, false, 27875).isSupported) {
                            return@post
                        }
                        feedCell?.let {
                            dismissCell(it)
                        }
                        dockerContext?.getDockerDependency(VideoPlaybackDependency::class.java)?.playNextVideo()
                    }
                }
            })
            // The animator is stored on contentView under the cell dismiss animation tag key
            // before it starts.
            contentView.setTag(R.id.feedui_common_tag_cell_dismiss_anim, animator)

            animator.start()
        }
    }

    /**
     * Sends the stored dislike request if there is one, tells the dismiss listener to remove the
     * cell, then clears the dislike state.
     */
    fun dismissCell(cell: AdFeedCell) {
        if (PatchProxy.proxy(arrayOf(cell), this, patchRedirect, false, 27887).isSupported) {
            return
        }

        // With a payload present, the cell is marked disliked through FeedActionManager at once,
        // and the JSON is posted to the dislike URL inside a task committed to
        // CancelableTaskManager.
        dislikeJson.takeIf { it != null }?.apply {
            FeedActionManager.quickDislikeCell(cell.cellId)
            CancelableTaskManager.inst().commit {
                kotlin.run {
                    if (PatchProxy.proxy(emptyArray<Any>(), this@AdFeedTopBottomOverlayLayer, patchRedirect, false, 27877).isSupported) {
                        return@run
                    }
                    AdNetworkHelper.postJson(AdApiUrls.dislikeUrl, this)
                }
            }
        }
        // For CommentAdModel cells the dismissal is keyed by the model id; other models give 0
        // here, but their branch uses cellId instead.
        val id = (cell.adInfo?.adModel as? CommentAdModel)?.id ?: 0L

        if (cell.adInfo?.adModel is CommentAdModel) {
            // Positive ids always notify, negative ids notify only when the model is not a native
            // ad, and an id of 0 does not notify. For example, id -7 on a native ad skips the
            // listener, while id -7 on a non-native ad reports -7.
            val isNativeOrLocalAd =
                id > 0 || (id < 0 && cell.adInfo?.adModel?.isNativeAd != true)
            if (isNativeOrLocalAd) {
                dockerContext?.getDockerDependency(ICellViewDismissListener::class.java)
                    ?.onCellViewDismiss(id, cell.cellType)
            }
        } else {
            dockerContext?.getDockerDependency(ICellViewDismissListener::class.java)
                ?.onCellViewDismiss(cell.cellId, cell.cellType)
        }
        // The queued task captured the JSON object itself, so clearing the field here does not
        // change what gets posted.
        clearDislikeState()
    }

    /**
     * Uses the same gate as bind, so it returns an empty list whenever bind would hide the overlay
     * or before any bind; otherwise it lists the four banner views plus, in mode 3, the four
     * header views.
     */
    fun getPangolinInteractViews(): ArrayList<View> {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27909)
        if (localFix.isSupported) {
            return localFix.result as ArrayList<View>
        }
        if (feedCell == null || dockerContext == null) {
            return ArrayList()
        }
        val adAnimatedView = holderDependency.resolve(AdAnimatedView::class.java) ?: return ArrayList()
        return when {
            adAnimatedView.isAnimating || adAnimatedView.animationDuration <= 0 -> ArrayList()
            else -> ArrayList<View>().apply {
                add(topBottomVH.bottomCoverView)
                add(topBottomVH.bottomAvatar)
                add(topBottomVH.bottomName)
                add(topBottomVH.bottomTitle)

                if (adAnimatedView.animationDuration == 3) {
                    add(topBottomVH.topContainer)
                    add(topBottomVH.topAvatar)
                    add(topBottomVH.topNameTv)
                    add(topBottomVH.topBlank)
                }
            }
        }
    }

    /**
     * Same gate as getPangolinInteractViews; when it passes, the only view listed is the bottom
     * action button.
     */
    fun getPangolinCreativeViews(): ArrayList<View> {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27917)
        if (localFix.isSupported) {
            return localFix.result as ArrayList<View>
        }
        if (feedCell == null || dockerContext == null) {
            return ArrayList()
        }
        val adAnimatedView = holderDependency.resolve(AdAnimatedView::class.java) ?: return ArrayList()
        return when {
            adAnimatedView.isAnimating || adAnimatedView.animationDuration <= 0 -> ArrayList()
            else -> ArrayList<View>().apply {
                add(topBottomVH.bottomActionButton)
            }
        }
    }

    /**
     * Returns the header container without checking the mode; the holder finds it once and caches
     * it.
     */
    fun getPangolinHeadView(): View {
        if (patchRedirect != null) {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27879)
            if (localFix.isSupported) {
                return localFix.result as View
            }
        }
        return topBottomVH.topContainer
    }

    /**
     * Resets both dislike fields; called before each new menu and after each dismissal.
     */
    private fun clearDislikeState() {
        dislikeJson = null
        dislikeFragmentRef = null
    }


    /**
     * Builds the payload dismissCell posts: creative_id and log_extra, empty when null, for every
     * option, plus dislike_id for the report option only.
     */
    private fun buildDislikeJson(adModel: AdModel, mainText: String?, subText: String?): JSONObject {
        val localFix = PatchProxy.proxy(arrayOf(adModel, mainText, subText), this, patchRedirect, false, 27899)
        if (localFix.isSupported) {
            return localFix.result as JSONObject
        }
        val json = JSONObject()
        json.put("creative_id", adModel.id)
        json.put("log_extra", adModel.logExtra ?: "")
        val mainOptionName = mainText

        if (mainOptionName == DislikeOptionManager.getReportText()) {
            val subOptionName = subText
            var reportId = ""
            adModel.reportWords?.apply {
                // dislike_id is the id of the first report word whose non-null name equals the
                // chosen extra option; with no match or no report words it is the empty string.
                // For example, an extra option Spam matching a word named Spam with id 12 gives
                // 12.
                val reportWord = firstOrNull {
                    it.name != null && it.name == subOptionName
                }
                reportId = reportWord?.id ?: ""
            }
            json.put("dislike_id", reportId)
        }
        return json
    }

    /**
     * Rotates about the icon's centre, so a 48 by 48 px icon pivots at (24, 24), over 100 ms;
     * fillAfter keeps the end angle, so the icon stays turned between calls.
     */
    private fun rotateDislikeIcon(from: Float, to: Float) {
        if (PatchProxy.proxy(arrayOf(from, to), this, patchRedirect, false, 27919).isSupported) {
            return
        }
        val pivotX = topBottomVH.topDislike.measuredWidth / 2f
        val pivotY = topBottomVH.topDislike.measuredHeight / 2f
        val rotate = RotateAnimation(
            from, to,
            pivotX,
            pivotY
        )
        rotate.duration = 100
        rotate.fillAfter = true
        topBottomVH.topDislike.startAnimation(rotate)
    }

    private fun animateSideLayer(doAnimation: Boolean) {
        if (PatchProxy.proxy(arrayOf(doAnimation), this, patchRedirect, false, 27903).isSupported) {
            return
        }
        // animatingOut is written even when no animation starts, so the end or cancel of a run
        // already in progress snaps to this newer direction.
        animatingOut = !doAnimation

        // Expands only when not running and not yet fully opaque, and collapses only when not
        // running and not fully transparent. start() plays from 0 and reverse() from 1, so a
        // banner left at alpha 0.4 jumps to the start value before it moves.
        if (doAnimation && !mAnimator.isRunning && topBottomVH.bottomCoverView.alpha < 1f) {
            animating = true
            mAnimator.start()
        } else if (!doAnimation && !mAnimator.isRunning && topBottomVH.bottomCoverView.alpha > 0f) {
            animating = true
            mAnimator.reverse()
        }
    }

    /**
     * Detaches the download listener for native cells, resets the action button, stops progress
     * updates and hides the header stub and banner; the layer's own visibility is left as it is.
     */
    override fun hideOverlay() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27890).isSupported) {
            return
        }
        if (AdCellHelper.isNativeAdCell(feedCell)) {
            topBottomVH.bottomActionButton.downloadStatusListener = null
        }
        topBottomVH.bottomActionButton.reset()
        playerControl?.removeProgressListener(this)
        topBottomVH.topStub.visibility = View.GONE
        topBottomVH.bottomCoverView.visibility = View.GONE
    }

    /**
     * Snaps the banner to its final state so no partial value is left: a collapse ends at scale 0,
     * alpha 0 and GONE, an expansion at scale 1 and alpha 1.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 27921).isSupported) {
            return
        }
        animating = false
        topBottomVH.bottomCoverView.scaleY = if (animatingOut) 0f else 1f
        topBottomVH.bottomCoverView.alpha = if (animatingOut) 0f else 1f

        if (animatingOut) {
            topBottomVH.bottomCoverView.visibility = View.GONE
        }
    }

    /**
     * A cancel gets the same snap as an end, so a cancelled collapse still hides the banner.
     */
    override fun onAnimationCancel(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 27913).isSupported) {
            return
        }
        animating = false
        topBottomVH.bottomCoverView.scaleY = if (animatingOut) 0f else 1f
        topBottomVH.bottomCoverView.alpha = if (animatingOut) 0f else 1f

        if (animatingOut) {
            topBottomVH.bottomCoverView.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * Makes the banner visible before the first frame, which a banner left GONE by an earlier
     * collapse needs before it can expand.
     */
    override fun onAnimationStart(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 27888).isSupported) {
            return
        }
        animating = true
        topBottomVH.bottomCoverView.visibility = View.VISIBLE
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 27902).isSupported) {
            return
        }
        (animation?.animatedValue as? Float)?.let {
            topBottomVH.bottomCoverView.scaleY = it
            topBottomVH.bottomCoverView.alpha = it
            topBottomVH.bottomCoverView.pivotY = bottomContainerHeight
        }
    }

    override fun onPlayStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf(state), this, patchRedirect, false, 27907).isSupported) {
            return
        }
        super.onPlayStateChanged(state)
        // State 0 hides the container, while states 3 and 5 recompute the banner first. In state 5
        // refreshSideView shows the container and the call after it hides it again, so only the
        // banner's own state is refreshed.
        when (state) {
            0 -> setShowSideView(false)
            3 -> {
                refreshSideView()
                setShowSideView(true)
            }
            5 -> {
                refreshSideView()
                setShowSideView(false)
            }
        }
    }

    override fun onScreenModeChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf(state), this, patchRedirect, false, 27884).isSupported) {
            return
        }
        // Mode 1 suppresses and hides the container; mode 2 clears the flag and shows the
        // container without rechecking canShowSideView; other modes change nothing.
        when (state) {
            1 -> {
                sideLayerSuppressed = true
                setShowSideView(false)
            }
            2 -> {
                sideLayerSuppressed = false
                setShowSideView(true)
            }
        }
    }

    override fun onDownloadStart(downloadModel: DownloadModel, controller: DownloadController?) {
        if (PatchProxy.proxy(arrayOf(downloadModel, controller), this, patchRedirect, false, 27920).isSupported) {
            return
        }
        // Every download callback, from start to install, runs the same check.
        refreshOnDownloadEnd()
    }

    override fun onDownloadPaused(model: DownloadShortInfo?, cur: Int) {
        if (PatchProxy.proxy(arrayOf(model, cur), this, patchRedirect, false, 27906).isSupported) {
            return
        }
        refreshOnDownloadEnd()
    }

    override fun onDownloadFailed(model: DownloadShortInfo?) {
        if (PatchProxy.proxy(arrayOf(model), this, patchRedirect, false, 27896).isSupported) {
            return
        }
        refreshOnDownloadEnd()
    }

    override fun onDownloadActive(model: DownloadShortInfo?, cur: Int) {
        if (PatchProxy.proxy(arrayOf(model, cur), this, patchRedirect, false, 27916).isSupported) {
            return
        }
        refreshOnDownloadEnd()
    }

    override fun onDownloadFinished(model: DownloadShortInfo?) {
        if (PatchProxy.proxy(arrayOf(model), this, patchRedirect, false, 27885).isSupported) {
            return
        }
        refreshOnDownloadEnd()
    }

    override fun onInstalled(model: DownloadShortInfo?) {
        if (PatchProxy.proxy(arrayOf(model), this, patchRedirect, false, 27905).isSupported) {
            return
        }
        refreshOnDownloadEnd()
    }

    private fun refreshOnDownloadEnd() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27880).isSupported) {
            return
        }
        // Hides the whole layer only when both the layer and its container are visible and the
        // side-optimize setting is on; nothing here shows it again.
        if (isSideViewShown() && AdSettings.isAdSideOptimizeEnabled()) {
            setShowSideLayer(false)
        }
    }

    fun logClick(logTag: String, logRefer: String) {
        if (PatchProxy.proxy(arrayOf(logTag, logRefer), this, patchRedirect, false, 27912).isSupported) {
            return
        }

        // Does nothing without a bound cell or without an AdClickHandler in the docker context.
        // The handler gets the first chance, along with the bottom action button; only when it
        // returns false is a jump config built from the cell, marked to go to detail, and passed
        // to AdJumpHelper.
        feedCell?.let { cell ->
            val clickInterceptor = dockerContext?.getDockerDependency(AdClickHandler::class.java)
            clickInterceptor?.apply {
                if (!handleAdClick(2, logTag, logRefer, topBottomVH.bottomActionButton)) {
                    val jumpConfig = JumpConfig(cell)
                    jumpConfig.apply {
                        eventTag = logTag
                        setRefer(logRefer)
                        setGoDetail(true)
                    }
                    AdJumpHelper.onAdClick(context, jumpConfig)
                }
            }
        }
    }

    private fun setShowSideLayer(show: Boolean) {
        if (PatchProxy.proxy(arrayOf(show), this, patchRedirect, false, 27901).isSupported) {
            return
        }
        // Toggles this layer's own visibility, the outer of the two levels that isSideViewShown
        // checks.
        visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun setShowSideView(show: Boolean) {
        if (PatchProxy.proxy(arrayOf(show), this, patchRedirect, false, 27891).isSupported) {
            return
        }
        // Toggles only the holder's container inside the layer, leaving the layer's own visibility
        // unchanged.
        topBottomVH.container.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun isSideViewShown(): Boolean {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27897)
        if (localFix.isSupported) {
            return localFix.result as Boolean
        }
        return visibility == View.VISIBLE && topBottomVH.container.visibility == View.VISIBLE
    }

    override fun setShowable(show: Boolean) {
        showable = show
    }

    private fun isPlaybackPastThreshold(): Boolean {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27893)
        if (localFix.isSupported) {
            return localFix.result as Boolean
        }
        // Once playback has completed, the full duration counts as the played time
        val v = playerControl?.let {
            if (it.getPlayState() == 5) it.getDuration() else it.getCurrentPosition()
        }
        // Without a player control the answer is false. A 2,500 ms clip in state 5 compares 2,500
        // against the 3,000 threshold and returns false, so such a clip does not expand the
        // banner.
        return when {
            v == null -> false
            v < showDelayMillis -> false
            else -> true
        }
    }

    private fun isSideViewVisibleAndOpaque(): Boolean {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27895)
        if (localFix.isSupported) {
            return localFix.result as Boolean
        }
        // Unlike isSideViewShown, this also needs the banner itself visible with alpha above 0, so
        // a half-faded banner counts as showing.
        return visibility == View.VISIBLE && topBottomVH.container.visibility == View.VISIBLE
                && topBottomVH.bottomCoverView.visibility == View.VISIBLE && topBottomVH.bottomCoverView.alpha > 0f
    }

    private fun canShowSideView(): Boolean {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27910)
        if (localFix.isSupported) {
            return localFix.result as Boolean
        }
        // Checks in order: showable, not suppressed, an AdAnimatedView registered, that view idle,
        // and its animationDuration above 0; the last three match the gate in bind.
        return when {
            !showable -> false
            sideLayerSuppressed -> false
            else -> {
                val animatedView = holderDependency.resolve(AdAnimatedView::class.java)
                when {
                    animatedView == null -> false
                    animatedView.isAnimating -> false
                    animatedView.animationDuration <= 0 -> false
                    else -> true
                }
            }
        }
    }

    /**
     * Shows the bottom banner once playback passes the delay and hides it before that.
     */
    override fun refreshSideView() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27883).isSupported) {
            return
        }
        // When any gate fails, the whole layer is hidden, not only the container.
        if (!canShowSideView()) {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
            return
        }

        // Both visibility levels are forced on before the animation check, so a running animation
        // still leaves the layer and container visible.
        setShowSideLayer(show = true)
        setShowSideView(true)
        // A running banner animation is left to finish rather than being restarted or turned
        // around.
        if (animating) {
            return
        }

        // Expands when playback has passed the threshold and the banner is not showing, and
        // collapses when playback is before it and the banner is showing; seeking back from 5,000
        // ms to 1,000 ms collapses an open banner.
        val sideViewVisibleAndOpaque = isSideViewVisibleAndOpaque()
        if (isPlaybackPastThreshold()) {
            if (!sideViewVisibleAndOpaque) {
                animateSideLayer(true)
            }
        } else if (sideViewVisibleAndOpaque) {
            animateSideLayer(false)
        }
    }

    override fun onIdle() {}

    /**
     * Tag sent with the dislike, report and other_click events this layer reports.
     */
    override fun getCellLogTag(): String {
        return "feed_ad"
    }

    /**
     * Banner height read once from resources in pixels and reused as the pivot on every animation
     * frame.
     */
    private val bottomHeightLazy = lazy {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27874)
        if (localFix.isSupported) {
            return@lazy localFix.result as Float
        }
        context.resources.getDimension(R.dimen.ad_bottom_banner_container_height)
    }

    /**
     * The dislike options, built once by DislikeOptionManager.createOptions and shared by every
     * menu this layer opens.
     */
    private val adDislikeList: DislikeOptionManager
        get() {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27911)
            if (localFix.isSupported) {
                return localFix.result as DislikeOptionManager
            }
            return dislikeListLazy.value
        }

    private val bottomContainerHeight: Float
        get() {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27908)
            if (localFix.isSupported) {
                return localFix.result as Float
            }
            return bottomHeightLazy.value
        }

    private val dislikeListLazy = lazy {
        val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27861)
        if (localFix.isSupported) {
            return@lazy localFix.result as DislikeOptionManager
        }
        DislikeOptionManager.createOptions()
    }

    /**
     * All view access goes through this getter, so whichever method reads it first triggers the
     * holder lookup.
     */
    private val topBottomVH: ViewHolder
        get() {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27889)
            if (localFix.isSupported) {
                return localFix.result as ViewHolder
            }
            return topBottomVHLazy.value
        }

    /**
     * Holds the overlay's views: the bottom banner views are found when the holder is created,
     * while the header views are found on first read and cached.
     */
    private class ViewHolder(val container: View) {
        companion object {
            /**
             * The holder's own redirect, separate from the layer's, consulted by its lazy lookups
             * and getters.
             */
            var patchRedirect: ChangeQuickRedirect? = null
        }

        val topStub: ViewStub = container.findViewById(R.id.ad_feed_overlay_top_container_vs)
        val bottomCoverView: View = container.findViewById(R.id.bottom_banner_cover_container)
        val bottomAvatar: SimpleDraweeView = container.findViewById(R.id.bottom_avatar_view)
        val bottomName: TextView = container.findViewById(R.id.bottom_name)
        val bottomTitle: TextView = container.findViewById(R.id.bottom_title_tv)
        val bottomActionButton: SimpleAdActionButton = container.findViewById(R.id.bottom_action_button)

        /**
         * bind makes topStub visible before reading any header view, and getPangolinInteractViews
         * reads them only in mode 3 after that same step; whatever the first lookup returns stays
         * cached.
         */
        private val topContainerLazy = lazy {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this@ViewHolder, patchRedirect, false, 27853)
            if (localFix.isSupported) {
                return@lazy localFix.result as View
            }
            container.findViewById<View>(R.id.banner_header_vs)
        }
        val topContainer: View
            get() {
                val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27857)
                if (localFix.isSupported) {
                    return localFix.result as View
                }
                return topContainerLazy.value
            }

        private val topAvatarLazy = lazy {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this@ViewHolder, patchRedirect, false, 27851)
            if (localFix.isSupported) {
                return@lazy localFix.result as SimpleDraweeView
            }
            container.findViewById<SimpleDraweeView>(R.id.top_header_avatar_view)
        }
        val topAvatar: SimpleDraweeView
            get() {
                val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27856)
                if (localFix.isSupported) {
                    return localFix.result as SimpleDraweeView
                }
                return topAvatarLazy.value
            }

        private val topNameLazy = lazy {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this@ViewHolder, patchRedirect, false, 27855)
            if (localFix.isSupported) {
                return@lazy localFix.result as TextView
            }
            container.findViewById<TextView>(R.id.top_name)
        }
        val topNameTv: TextView
            get() {
                val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27860)
                if (localFix.isSupported) {
                    return localFix.result as TextView
                }
                return topNameLazy.value
            }

        /**
         * The dislike arrow is both the target of rotateDislikeIcon and the anchor whose screen
         * position and height are passed to the dislike menu.
         */
        private val topDislikeLazy = lazy {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this@ViewHolder, patchRedirect, false, 27854)
            if (localFix.isSupported) {
                return@lazy localFix.result as View
            }
            container.findViewById<View>(R.id.top_dislike_view)
        }
        val topDislike: View
            get() {
                val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27859)
                if (localFix.isSupported) {
                    return localFix.result as View
                }
                return topDislikeLazy.value
            }

        private val topBlankLazy = lazy {
            val localFix = PatchProxy.proxy(emptyArray<Any>(), this@ViewHolder, patchRedirect, false, 27852)
            if (localFix.isSupported) {
                return@lazy localFix.result as Space
            }
            container.findViewById<Space>(R.id.top_blank)
        }
        val topBlank: Space
            get() {
                val localFix = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 27858)
                if (localFix.isSupported) {
                    return localFix.result as Space
                }
                return topBlankLazy.value
            }
    }
}

/*
 * Shows a dismissible "continue watching" popup for the first entry of a filtered list, ordered by
 * descending x, and routes taps to a drama detail screen. The host drives it through isActive().
 * When the feature setting is on and the popup is not yet visible, isActive() picks the entry,
 * fills the title, subtitle and cover, shows the container and schedules an auto-dismiss message
 * on guideHandler. detach() hides the container and logs the close. It is reached from the close
 * button, from openDramaDetail() on a cover or unfold tap, or from the delayed message. The flags
 * hasNavigated, closedByUser and dismissed, together with lastShowTime, are shared by these paths
 * and feed the logger.
 */
package com.evsaria.android.sp_module.shortplay.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.djx.core.business.budrama.b
import com.bytedance.sdk.djx.core.business.budrama.d
import com.bytedance.sdk.djx.model.j
import com.bytedance.sdk.djx.utils.DimensionUtils
import com.bytedance.sdk.djx.utils.ImageUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.reflect.WeakHandler2
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.ShortPlayBaseView
import com.evsaria.android.sp_module.shortplay.ShortPlayDrama
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.sp_module.shortplay.log.ContinueGuideCloseType
import com.evsaria.android.sp_module.shortplay.log.ContinueGuideLogger

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class ContinueGuidePopup(activity: Activity, private val extra: Map<String, Any>?):
    ShortPlayBaseView(activity), WeakHandler2.MessageCallback {
    /**
     * Message what-codes posted to guideHandler and matched in onMessage.
     */
    companion object {
        private const val MSG_ENABLE_ACTIVE = 1001
        private const val MSG_GUIDE_POPUP_DISMISS = 1002
    }

    private var currentDrama: ShortPlayDrama? = null
    /**
     * Set by openDramaDetail before it calls detach, so the close log written inside detach
     * already carries the navigation result.
     */
    private val hasNavigated = AtomicBoolean(false)
    /**
     * Uptime in milliseconds when the popup was last shown; detach subtracts it, so a popup shown
     * at 10000 and closed at 16500 reports 6500.
     */
    private var lastShowTime = -1L
    /**
     * Set only by the close button; it makes detach log INITIATIVE instead of PASSIVE.
     */
    private var closedByUser = false
    /**
     * Set by every detach and cleared at the start of each isActive call.
     */
    private var dismissed = false

    /**
     * Delayed messages come back to this instance through onMessage.
     */
    private val guideHandler = WeakHandler2(this)
    private val shortPlayService by lazy { ServiceManager.getService(IShortPlayService::class.java) }
    /**
     * Read once on first use, so a settings change made later does not affect this popup instance.
     */
    private val watchThreshold by lazy {
        SettingService.getInstance().getValue(
            ShortPlaySettings.effectiveWatchingThresholdKey,
            ShortPlaySettings.effectiveWatchingThreshold,
            ShortPlaySettings.settingsGroup
        )
    }
    private val enableContinueGuideDialog by lazy {
        SettingService.getInstance().getValue(
            ShortPlaySettings.continueGuideKey,
            ShortPlaySettings.isContinueGuideEnabled,
            ShortPlaySettings.settingsGroup
        )
    }

    // Only dramas watched up to the threshold episode count qualify for the guide
    private val watchFilter = object : b.a {
        // Keeps an item only when q is at least watchThreshold; with a threshold of 3, q = 2 is
        // dropped while q = 3 and q = 5 are kept.
        override fun a(item: j): Boolean {
            if (item.q < watchThreshold) return false
            return true
        }
    }

    /**
     * Created on first access from whatever drama is current at that moment and never rebuilt; if
     * currentDrama is still null then, every log call is skipped.
     */
    private val continueGuideLog by lazy {
        currentDrama?.let { ContinueGuideLogger(it) }
    }

    override fun provideLayoutRes(): Int {
        return R.layout.sp_continue_guide_dialog
    }

    override fun onInflated() {
        contentView?.let {
            // Both the cover and the unfold area lead to the same detail navigation.
            it.findViewById<SimpleDraweeView>(R.id.iv_drama_cover).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    openDramaDetail()
                }
            })

            it.findViewById<ConstraintLayout>(R.id.layout_unfold).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    openDramaDetail()
                }
            })

            val closeView = it.findViewById<ImageView>(R.id.btn_close)
            // Passes 10dp for each of the four touch-area arguments so the small close icon is
            // easier to hit.
            DimensionUtils.setTouchArea(closeView, DimensionUtils.dp(10f), DimensionUtils.dp(10f), DimensionUtils.dp(10f), DimensionUtils.dp(10f))
            closeView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    handleCloseClick()
                }
            })
        }
    }

    /**
     * Content is filled in isActive, so there is nothing to refresh here.
     */
    override fun update() {
        // 空实现
    }

    /**
     * The host may call this repeatedly; it returns the current visible flag either way.
     */
    override fun isActive(): Boolean {
        dismissed = false
        if (!enableContinueGuideDialog) {
            return false
        }

        if (!isVisible) { // 已经展示过了，不可以改变
            // Only items accepted by watchFilter are candidates.
            val histories = b.d().a(watchFilter)
            if (histories.size > 1) {
                // Most recently watched first
                histories.sortWith(object : Comparator<j> {
                    override fun compare(left: j, right: j): Int {
                        return compareValues(right.x, left.x)
                    }
                })
            }
            // An empty list leaves currentDrama null, so nothing below is shown or logged.
            currentDrama = histories.firstOrNull()?.also { history ->
                contentView?.apply {
                    findViewById<TextView>(R.id.tv_drama_title)?.text = history.j
                }

                // G equal to 3 selects the movie template with a minute count; any other value
                // shows q through the series template.
                val subTitleTemplate = if (history.G == 3) {
                    String.format(
                        Locale.getDefault(),
                        activity.resources.getString(R.string.sp_continue_guild_popup_subtitle_movie),
                        (d.b.a(history.i, history.q).a() / 60000f).toInt().coerceAtLeast(1)
                    )
                } else {
                    String.format(
                        Locale.getDefault(),
                        activity.resources.getString(R.string.sp_continue_guild_popup_subtitle),
                        history.q
                    )
                }
                contentView?.apply {
                    findViewById<TextView>(R.id.tv_drama_desc)?.text = subTitleTemplate
                }

                contentView?.apply {
                    findViewById<SimpleDraweeView>(R.id.iv_drama_cover)?.apply {
                        val coverUrl = history.k
                        // With the new-poster setting on, the cover comes from
                        // ImageUtil.getCover(l, k); otherwise k is used as is.
                        val coverUri = if (SettingService.getInstance().getValue(
                                ShortPlaySettings.newPosterImageKey,
                                ShortPlaySettings.isNewPosterImageEnabled,
                                ShortPlaySettings.settingsGroup
                            )) {
                            ImageUtil.getCover(history.l, history.k)
                        } else {
                            coverUrl
                        }
                        setImageURI(coverUri)

                        val imageMode = SettingService.getInstance().getValue(
                            ShortPlaySettings.feedPlaceholderImageKey,
                            ShortPlaySettings.feedPlaceholderImageMode,
                            ShortPlaySettings.settingsGroup
                        )
                        // Mode 0 uses the drawable placeholder; any other value, including null,
                        // uses a plain color.
                        if (imageMode != null && imageMode == 0) {
                            hierarchy.setPlaceholderImage(R.drawable.sp_feedui_drama_list_card_cover_placeholder)
                        } else {
                            hierarchy.setPlaceholderImage(ColorDrawable(context.resources.getColor(R.color.sp_feed_image_placeholder)))
                        }
                    }
                }
            }

            if (!dismissed && currentDrama != null) {
                contentView?.let {
                    visible.set(true)
                    val container = it.findViewById<FrameLayout>(R.id.popup_container)
                    container.visibility = View.VISIBLE

                    // The setting is in seconds, so 5 becomes 5000 ms. Removing pending messages
                    // first keeps an earlier timer from closing this new showing early.
                    val dismissInterval = (SettingService.getInstance().getValue(
                        ShortPlaySettings.popupDismissTimeKey,
                        ShortPlaySettings.popupDismissTime,
                        ShortPlaySettings.settingsGroup
                    ) as Int) * 1000
                    guideHandler.removeMessages(MSG_GUIDE_POPUP_DISMISS)
                    guideHandler.sendEmptyMessageDelayed(MSG_GUIDE_POPUP_DISMISS, dismissInterval.toLong())
                }

                continueGuideLog?.logGuidePopupShow()

                // Start point for the duration that detach reports.
                lastShowTime = SystemClock.elapsedRealtime()
            }
        }

        return visible.get()
    }

    override fun detach() {
        super.detach()

        // Set even when the popup is not visible, so it marks any detach.
        dismissed = true
        // Hiding and close logging run only while isVisible is true. visible is cleared here
        // together with the container.
        if (isVisible) {
            contentView?.let {
                visible.set(false)
                val container = it.findViewById<FrameLayout>(R.id.popup_container)
                container.visibility = View.GONE
            }

            // Any close not started by the close button, such as the timer or a detail tap, counts
            // as passive.
            val type = if (closedByUser) ContinueGuideCloseType.INITIATIVE else ContinueGuideCloseType.PASSIVE
            val duration = SystemClock.elapsedRealtime() - lastShowTime

            continueGuideLog?.logGuidePopupClose(
                type,
                hasNavigated.get(),
                duration
            )
        }
    }

    private fun openDramaDetail() {
        // This is true only when there is a drama and the service resolved, which are the same
        // conditions the navigation below needs.
        hasNavigated.set(currentDrama != null && shortPlayService != null)
        detach()
        // 打开详情页
        currentDrama?.let { drama ->
            if (shortPlayService != null) {
                val config = ShortDetailConfig(
                    dramaId = drama.i,
                    dramaEpisode = shortPlayService?.queryLocalHistory(drama.i) ?: 1,
                    enterFrom = "guide_popup",
                    subType = drama.G
                )
                shortPlayService?.openDramaDetail(
                    activity,
                    config
                )
            }
        }
        // The click is logged after the close log, with the same navigation flag.
        continueGuideLog?.logGuidePopupClick(hasNavigated.get())
    }

    private fun handleCloseClick() {
        // Taps while the popup is hidden are ignored, so closedByUser is not set needlessly.
        if (isVisible) {
            closedByUser = true
            detach()
        }
    }

    override fun onMessage(msg: Message?) {
        if (msg == null) return
        // The dismiss message arrives dismissInterval after showing and closes the popup through
        // detach.
        if (msg.what == MSG_ENABLE_ACTIVE) {
        } else if (msg.what == MSG_GUIDE_POPUP_DISMISS) {
            detach()
        }
    }
}

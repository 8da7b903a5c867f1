/*
 * Hosts a draggable pendant inside a FrameLayout and forwards lifecycle and player events to a
 * ViewCreator. attachPendant wraps the creator's view in a FloatingPendantView, places it at the
 * offset held in PendantPositionStore and registers a refresh listener with the account service,
 * which detach removes again. pause and resume copy the pendant's current translation back into
 * the store. Player callbacks read the current Aweme lazily through the supplied lambda and send
 * an empty id when there is none.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.pendant

import android.content.res.Resources
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.view.ViewCreator
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import com.bytedance.awemeopen.infra.base.player.PlayerStatusInfo
import kotlin.math.roundToInt

class PendantController(
    private val pendant: ViewCreator,
    private val lifecycleOwner: LifecycleOwner,
    private val viewGroup: FrameLayout,
    private val currentAweme: () -> Aweme?,
) : PlayerListener {

    /**
     * Set by resume and cleared by pause, so a pause that follows no resume leaves the stored
     * position as it was.
     */
    private var isResumed = false
    /**
     * Stays null until attachPendant succeeds; the listener, pause and resume skip the view while
     * it is null.
     */
    private var pendantView: FloatingPendantView? = null

    // Moves the pendant back to the saved position, then drops the saved position.
    private val positionListener: (k: String, v: String) -> Unit = { _, _ ->
        pendantView?.moveTo(
            PendantPositionStore.locationX,
            PendantPositionStore.locationY
        )
        PendantPositionStore.clear2()
    }

    fun attachPendant() {
        val pendant = FloatingPendantView(viewGroup.context)
        // If the creator returns no view, nothing is added, pendantView stays null and no refresh
        // listener is registered.
        val view = this.pendant.createView(pendant, lifecycleOwner) ?: return
        pendant.addView(view)
        viewGroup.addView(pendant)
        pendant.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        // With nothing saved, the store yields 18dp and 214dp converted to pixels.
        pendant.translationX = PendantPositionStore.locationX
        pendant.translationY = PendantPositionStore.locationY
        // Each dp value becomes whole pixels through system metrics, e.g. 18dp at density 3.0
        // gives 54px; the top bound is 40dp and the bottom bound 80dp.
        pendant.setHorizontalMargin(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        pendant.setTopBound(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        pendant.setBottomBound(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                80f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )
        pendant.setPendantClickListener(PendantClickLogger)
        pendantView = pendant
        // This is the only registration, so each successful attach should be paired with detach.
        ServiceLocator.instance.getService(AccountService2::class.java).setRefreshListener(positionListener)
    }

    fun pause() {
        if (isResumed) {
            pendantView?.let {
                PendantPositionStore.locationX = it.translationX
                PendantPositionStore.locationY = it.translationY
            }
        }
        isResumed = false
        pendant.onHide()
    }

    fun resume() {
        pendantView?.let {
            PendantPositionStore.locationX = it.translationX
            PendantPositionStore.locationY = it.translationY
        }
        isResumed = true
        pendant.onShow()
    }

    fun detach() {
        ServiceLocator.instance.getService(AccountService2::class.java).removeRefreshListener(positionListener)
        // Only the listener and the creator are touched here; the pendant view remains in
        // viewGroup.
        pendant.onRefresh()
    }

    fun dispatchEvent(event: String) {
        pendant.onTitleChanged(event)
    }

    override fun onPlayStarted(from: String?) {
        // currentAweme is invoked twice; the duration is null when there is no aweme or video, and
        // otherwise it is truncated by toInt.
        pendant.onMessageWithCount(
            currentAweme()?.awemeId ?: "",
            currentAweme()?.video?.duration?.toInt()
        )
    }

    override fun onPlayPaused(from: String?) {
        pendant.onMessage(
            currentAweme()?.awemeId ?: "",
        )
    }

    /**
     * Every status change is forwarded as onError, and playerStatusInfo is not read.
     */
    override fun onPlayerStatusChanged(from: String?, playerStatusInfo: PlayerStatusInfo) {
        pendant.onError(currentAweme()?.awemeId ?: "")
    }

    /**
     * Stateless listener whose only effect is a debug log line.
     */
    private object PendantClickLogger : FloatingPendantView.PendantClickListener {
        override fun onPendantClicked() {
            AoLog.debug("IPendant", "PendantDragLayout OnPendantClick")
        }
    }
}

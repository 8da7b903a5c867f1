/*
 * Measures how much of a LynxView is blank and reports it as a "blank" event. check() runs its
 * guards in order, and each ends the event with a terminate type. detect() then walks the view
 * tree on the calling thread and posts the region analysis to the monitor executor. The resulting
 * BlankCheck reaches ResultReporter. It fills a BlankInfo with sizes, timings, network RTT and an
 * optional bitmap, queues the configured callback on the single executor and hands the event to
 * the navigation.
 */
package com.bytedance.android.monitorV2.lynx.impl.blank

import android.view.View
import com.bytedance.android.monitorV2.HybridMultiMonitor
import com.bytedance.android.monitorV2.event.CommonEvent
import com.bytedance.android.monitorV2.event.HybridEvent
import com.bytedance.android.monitorV2.executor.HybridMonitorExecutor
import com.bytedance.android.monitorV2.executor.HybridMonitorSingleExecutor
import com.bytedance.android.monitorV2.hybridSetting.Switches
import com.bytedance.android.monitorV2.InternalWatcher
import com.bytedance.android.monitorV2.logger.MonitorLog
import com.bytedance.android.monitorV2.lynx.data.entity.BlankInfo
import com.bytedance.android.monitorV2.lynx.impl.LynxViewNavigation
import com.bytedance.android.monitorV2.lynx.impl.blank.BlankChecks.BlankCheck
import com.bytedance.android.monitorV2.lynx.impl.blank.BlankChecks.BlankCheckListener
import com.bytedance.android.monitorV2.util.ExceptionUtil
import com.bytedance.ttnet.TTNetInit
import com.lynx.tasm.LynxTemplateRender
import com.lynx.tasm.LynxView
import kotlin.math.roundToInt

class LynxViewBlankChecker(
    private val navigation: LynxViewNavigation,
) {
    val tag = "LynxViewBlankChecker"

    fun check() {
        val event = CommonEvent.create("blank")
        val hostView = navigation.getLynxView()

        //终止套餐1
        if (event.terminateIf(
                HybridMultiMonitor.getInstance().hybridSettingManager.`switch`.isLynxEnableBlank.not(),
                HybridEvent.TerminateType.SWITCH_OFF
            )
        ) {
            return
        }
        // The first guard that fires ends the event, so a null view is reported as
        // HOST_VIEW_DESTROYED rather than PARAM_EXCEPTION.
        if (event.terminateIf(hostView == null, HybridEvent.TerminateType.HOST_VIEW_DESTROYED)) {
            return
        }

        // A view with zero width or height has no area to measure and would size the region
        // checker to zero.
        if (hostView == null || hostView.width == 0 || hostView.height == 0) {
            // 终止套餐2
            event.onEventTerminated(HybridEvent.TerminateType.PARAM_EXCEPTION)
            return
        }

        try {
            // Reads LynxView's private mLynxTemplateRender field by reflection, only to confirm
            // that a render object exists; a missing field or failed access falls into the catch
            // as CATCH_EXCEPTION.
            val getRenderMethods = LynxView::class.java.getDeclaredField("mLynxTemplateRender")
            getRenderMethods.isAccessible = true
            val lynxTemplateRender = getRenderMethods[hostView] as LynxTemplateRender?
            if (lynxTemplateRender == null) {
                event.onEventTerminated(HybridEvent.TerminateType.PARAM_EXCEPTION)
                return
            }
        } catch (e: Exception) {
            event.onEventTerminated(HybridEvent.TerminateType.CATCH_EXCEPTION)
            ExceptionUtil.handleException(e)
            return
        }

        // The reporter takes the current time here, so its alterTime later spans the scan, the
        // analysis and the reporting.
        detect(hostView, ResultReporter(navigation, System.currentTimeMillis(), this, hostView, event))

    }

    /**
     * The tree walk runs on the caller's thread, so detectElapse covers only that walk; the region
     * check and the listener call run later on HybridMonitorExecutor, so the result arrives
     * asynchronously.
     */
    private fun detect(hostView: View, listener: BlankCheckListener) {
        //需要检测空白程度的区域，比如只做哪个区域的检测，或者裁去哪个区域之后做检测
        val regionChecker = BlankRegionChecker(hostView.width, hostView.height)
        val startTime = System.currentTimeMillis()

        // Walks the view tree under hostView into regionChecker; the last four arguments span the
        // view's full width and height.
        ViewTreeScanner.scan(
            regionChecker,
            hostView, 0, 0,
            0, 0, hostView.width, hostView.height
        )

        val detectCost = System.currentTimeMillis() - startTime

        HybridMonitorExecutor.post {
            // This start time shadows the outer one, so checkElapse measures only
            // regionChecker.check().
            val startTime = System.currentTimeMillis()

            val r = regionChecker.check()

            listener.onBlankChecked(
                BlankCheck(
                    r.effectiveAreaRatio, r.maxBlankAreaRatio, detectCost, System.currentTimeMillis() - startTime,
                    r.bitmap, r.bitmapWidth, r.bitmapHeight,
                )
            )
        }
    }

    /**
     * Turns one BlankCheck into a BlankInfo attached to the event; check() builds one instance per
     * call, holding that call's event and start time.
     */
    class ResultReporter(
        private val navigation: LynxViewNavigation,
        private val startTime: Long,
        private val checker: LynxViewBlankChecker,
        private val hostView: LynxView,
        private val event: CommonEvent,
    ) : BlankCheckListener() {
        override fun onBlankChecked(blankCheck: BlankCheck) {
            val result = BlankInfo()
            result.type = 2
            result.setEffectivePercentage(blankCheck.effectiveAreaRatio)
            // Pixels are divided by the display density and rounded, e.g. 1080 px at density 3.0
            // gives 360.
            result.setHeight((hostView.height.toFloat() / hostView.resources.displayMetrics.density).roundToInt())
            result.setWidth((hostView.width.toFloat() / hostView.resources.displayMetrics.density).roundToInt())
            // Alpha is stored as a rounded percentage, e.g. 0.5 becomes 50.
            result.setAlpha((hostView.alpha * 100).roundToInt())
            // The element count comes from the scanner's per-view counts and is 0 when the view
            // has no entry.
            result.setElementCount(ViewTreeScanner.elementCounts().get(hostView) ?: 0)
            // Network quality is read in its own try, so a failure there only leaves the RTT
            // fields unset and the report still goes out.
            try {
                result.setRttMs(TTNetInit.getNetworkQuality().httpRttMs)
                result.setTransportRttMs(TTNetInit.getNetworkQuality().transportRttMs)
            } catch (e: Throwable) {
                ExceptionUtil.handleException(e)
            }
            result.setMaxBlankPercent(blankCheck.maxBlankAreaRatio)
            result.setForeground(navigation.getStatus().isForeground())
            // The ratio is scaled by 10000 and truncated, e.g. 0.85237 becomes 8523.
            InternalWatcher.notice(
                navigation.getNavigationId(), "blank_result", null,
                mutableMapOf(
                    "effective_percentage" to (blankCheck.effectiveAreaRatio * 10000).toInt()
                ),
            )

            // alterTime runs from reporter creation in check() to now, while detectTime and
            // cheakTime copy the two phase timings.
            result.alterTime = System.currentTimeMillis() - startTime
            result.detectTime = blankCheck.detectElapse
            result.cheakTime = blankCheck.checkElapse
            result.isSuccess = navigation.getStatus().isSuccess()
            result.startTime = startTime
            event.setNativeInfo(result)

            MonitorLog.i(
                checker.tag,
                "effectivePercentage: ${result.getEffectivePercentage()}, " +
                        "height: ${result.getHeight()}, " +
                        "width: ${result.getWidth()}, " +
                        "alpha: ${result.getAlpha()}, " +
                        "elementCount: ${result.getElementCount()}",
            )

            // Bitmap data is copied only when the blankBitmap switch is on.
            if (Switches.blankBitmap.isEnabled()) {
                result.setBitmap(blankCheck.bitmap)
                result.setBitmapWidth(blankCheck.bitmapWidth)
                result.setBitmapHeight(blankCheck.bitmapHeight)
            }
            // The external callback runs on the single executor and gets both phase timings and
            // the effective percentage; nothing is called when no callback is configured.
            HybridMonitorSingleExecutor.submit {
                navigation.getMonitor().getConfig().getBlankDetectCallback()?.let {
                    it.onDetectCost(hostView, "", blankCheck.detectElapse, blankCheck.checkElapse)
                    it.onDetectResult(hostView, "", result.getEffectivePercentage())
                }
            }
            // The event goes to the navigation last, after the callback has been queued.
            checker.navigation.handleEvent(event)
        }

    }
}

/*
 * A bottom-sheet dialog of actions for one feed item: not interested, report, collect, an
 * auto-play switch and a playback-speed selector. Callers set the listener, flags and switch
 * state, then call show(). onCreate inflates the layout, wraps it through the
 * BottomSheetController and binds the rows in initView. Setters called before creation only store
 * values, and initView applies them once the views exist. Each row click forwards to PanelListener
 * and then closes the sheet through exitCurrent on the controller.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosCustomToast
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.helper.FloatUtils
import com.bytedance.awemeopen.apps.framework.feed.helper.ScreenScaleUtils
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.ui.panelswitch.BottomPanelSwitch
import com.bytedance.awemeopen.apps.framework.feed.ui.view.SegmentControl
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetController
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetDialogProvider
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.LiveBottomSheetDialog
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.settings.SettingsManager

/**
 * Acts as its own BottomSheetDialogProvider, handing the controller the host activity and this
 * dialog.
 */
class AosFeedBottomPanelDialog(
    private val hostActivity: Activity,
    val feedGroupParameters: AosFeedGroupParameters,
    val data: FeedItemState,
    visibilityListener: BottomSheetVisibilityListener?
) : LiveBottomSheetDialog(
    hostActivity,
    R.style.aos_common_bottom_dialog_normal
), BottomSheetDialogProvider {

    /**
     * getCurrentSpeed is read only once, while the speed row is built in onCreate, so the listener
     * must be set before the first show() to seed the selected segment.
     */
    interface PanelListener {
        fun onSpeedSelected(speed: Float)
        fun getCurrentSpeed(): Float
        fun onCollectClick()
        fun onReportClick()
        fun onNotInterestedClick()
        fun onDismissed()
    }

    companion object {
        /**
         * Index-aligned with getSpeedLabels and the toast texts in showSpeedToast; index 1 (1.0f)
         * is the fallback selection.
         */
        private val SPEED_OPTIONS = listOf(0.5f, 1.0f, 1.5f, 2.0f)
    }

    private fun getSpeedLabels(context: Context): List<String> {
        return listOf(
            context.getString(R.string.half_speed_text),
            context.getString(R.string.normal_speed),
            context.getString(R.string.one_half_speed_text),
            context.getString(R.string.two_speed_text)
        )
    }

    private var panelContainer: LinearLayout? = null
    private var notInterestingLayout: View? = null
    private var notInterestingLine: View? = null
    private var reportLayout: View? = null
    private var reportInnerLayout: View? = null
    private var collectLayout: View? = null
    private var autoPlayLayout: View? = null
    private var autoPlaySwitch: BottomPanelSwitch? = null
    private var switchListener: BottomPanelSwitch.SwitchListener? = null
    /**
     * Read only in initView, to set the switch, and in show(), for the reported state; changing it
     * after creation does not move a switch that is already bound.
     */
    private var autoPlayOn = true
    private var listener: PanelListener? = null

    /**
     * These flags start as saved defaults so updateVisibility can be called before the views
     * exist.
     */
    private var notInterestingEnabled = true
    private var reportEnabled = true
    private var autoPlayEnabled = false
    private var collectEnabled = false
    private var playSpeedLayout: RelativeLayout? = null

    /**
     * A missing setting, or a missing key, counts as true; the value gates both the speed row and
     * the choice between the two report rows.
     */
    private val isEnableLongPress: Boolean by lazy {
        SettingsManager.getJsonSetting("ao_feed_long_press_config")
            ?.optBoolean("enable_side_long_press", true) ?: true
    }

    private val bottomSheetManager: BottomSheetController = BottomSheetController()

    init {
        setBottomSheetCallback(visibilityListener)
    }

    fun setBottomSheetCallback(visibilityListener: BottomSheetVisibilityListener?) {
        bottomSheetManager.setStateListener(visibilityListener)
    }

    @LayoutRes
    private fun getLayoutRes(): Int {
        return R.layout.aos_dialog_bottom_panel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        // The layout is inflated with no parent; the controller's attach may return a wrapping
        // view, and a null result falls back to the raw content.
        val contentView = View.inflate(context, getLayoutRes(), null)
        val attachedView =
            bottomSheetManager.attach(this, contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(attachedView ?: contentView)
        // The window spans the whole screen and bottom gravity keeps the wrap-content sheet at the
        // bottom edge.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
        initView()
        // Also fires when an outside touch cancels the dialog, because cancelling a Dialog
        // dismisses it.
        setOnDismissListener { listener?.onDismissed() }
    }

    fun initView() {
        panelContainer = findViewById(R.id.ll_panel_dialog_container)
        notInterestingLayout = findViewById(R.id.not_interesting_ll)
        notInterestingLine = findViewById(R.id.not_interesting_line)
        autoPlayLayout = findViewById(R.id.autoPlay_ll)
        reportLayout = findViewById(R.id.report_ll)
        reportInnerLayout = findViewById(R.id.report_ll_inner)
        collectLayout = findViewById(R.id.collect_ll)
        autoPlaySwitch = autoPlayLayout?.findViewById(R.id.autoplay_switch)
        // Runs before the click wiring and reads listener, so the current speed comes from
        // whatever listener is set at this point.
        initPlaySpeed()

        notInterestingLayout?.setOnClickListener {
            listener?.onNotInterestedClick()
            bottomSheetManager.exitCurrent()
        }

        // One lambda serves both report rows, and updateVisibility decides which of them is shown.
        val reportClickListener = {
            listener?.onReportClick()
            bottomSheetManager.exitCurrent()
        }
        reportLayout?.setOnClickListener { reportClickListener.invoke() }
        reportInnerLayout?.setOnClickListener { reportClickListener.invoke() }

        collectLayout?.setOnClickListener {
            listener?.onCollectClick()
            bottomSheetManager.exitCurrent()
        }

        // Calls made before onCreate found null views and only saved the flags. This pass shows or
        // hides the rows.
        updateVisibility(notInterestingEnabled, reportEnabled, autoPlayEnabled, collectEnabled)

        // Only here do the switch state and listener reach the view; earlier setter calls just
        // stored them.
        autoPlaySwitch?.apply {
            setBottomPanelSwitchState(autoPlayOn)
            setSwitchListener(switchListener)
        }
    }

    private fun initPlaySpeed() {
        // On an early return playSpeedLayout stays null and play_speed_rl keeps the visibility
        // given in the layout.
        if (!isEnableLongPress) return

        val aweme = data.aweme
        val apiAweme = aweme?.awemeType
        // these aweme types get no play speed control
        if (apiAweme == 108 ||
            apiAweme == 68 ||
            apiAweme == 2
        ) return

        playSpeedLayout = findViewById(R.id.play_speed_rl)

        // With no listener the panel assumes normal speed.
        val currentSpeed = listener?.getCurrentSpeed() ?: 1.0f
        playSpeedLayout?.visibility = View.VISIBLE

        // The segment control is built in code; its 13dp text size is converted to pixels with the
        // system display metrics.
        val segmentControl =
            SegmentControl(hostActivity).apply {
                configurePaints {
                    textSize = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13f,
                        Resources.getSystem().displayMetrics
                    )
                }
            }

        // The control is a fixed scaled 180dp wide, fills the row's height and is pinned to the
        // row's right edge.
        val segmentControlProgressLayoutParams =
            RelativeLayout.LayoutParams(
                ScreenScaleUtils.scaleDp(hostActivity, 180), ViewGroup.LayoutParams.MATCH_PARENT
            )
        segmentControlProgressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        playSpeedLayout?.addView(segmentControl, segmentControlProgressLayoutParams)
        // For example, a current speed of 1.5f picks index 2. A speed not in SPEED_OPTIONS, such
        // as 3.0f, yields an out-of-range index, so the check below falls back to 1 (normal
        // speed).
        val defaultIndex = FloatUtils.floatIndexOf(SPEED_OPTIONS, currentSpeed)
        val safeDefaultIndex = if (defaultIndex >= 0 && SPEED_OPTIONS.size > defaultIndex) {
            defaultIndex
        } else {
            1
        }

        segmentControl.setItems(
            getSpeedLabels(hostActivity),
            safeDefaultIndex,
        ) { index ->
            val selectedSpeed = SPEED_OPTIONS.getOrNull(index) ?: return@setItems
            listener?.onSpeedSelected(selectedSpeed)
            showSpeedToast(hostActivity, index)
            bottomSheetManager.exitCurrent()

            AosEventReporter.reportSpeedPlay(
                feedGroupParameters,
                data,
                "long_press",
                selectedSpeed,
                false,
                "click",
                "long_press_panel",
            )
        }
    }


    /**
     * Toast texts follow the order of SPEED_OPTIONS; the caller has already checked index with
     * getOrNull against the same four entries, so the lookup stays in range.
     */
    private fun showSpeedToast(context: Context, index: Int) {
        val toastOptionsText: List<String> = listOf(
            context.getString(R.string.toast_half_speed_text),
            context.getString(R.string.toast_normal_speed),
            context.getString(R.string.toast_one_half_speed_text),
            context.getString(R.string.toast_two_speed_text)
        )
        AosCustomToast.builder(
            hostActivity,
            toastOptionsText[index],
            1
        ).setDuration(2000).setGravity(1).show()
    }

    fun setListener(listener: PanelListener?) {
        this.listener = listener
    }

    /**
     * Flags are always stored. Before onCreate every view reference is null, so nothing is shown
     * or hidden until initView calls this again.
     */
    fun updateVisibility(
        notInterestingEnabled: Boolean,
        reportEnabled: Boolean,
        autoPlayEnabled: Boolean,
        collectEnabled: Boolean
    ) {
        this.notInterestingEnabled = notInterestingEnabled
        this.reportEnabled = reportEnabled
        this.autoPlayEnabled = autoPlayEnabled
        this.collectEnabled = collectEnabled

        if (this.notInterestingEnabled) {
            notInterestingLayout?.let { ViewVisibilityUtils.show(it) }
        } else {
            notInterestingLayout?.let { ViewVisibilityUtils.hide(it) }
        }

        if (this.reportEnabled) {
            // The outer report row appears only when every other row is enabled and long press is
            // on; otherwise the inner row replaces it. For example, all flags true shows report_ll
            // and hides report_ll_inner, while collectEnabled false shows report_ll_inner instead.
            if (notInterestingEnabled && autoPlayEnabled && collectEnabled && isEnableLongPress) {
                reportLayout?.let { ViewVisibilityUtils.show(it) }
                reportInnerLayout?.let { ViewVisibilityUtils.hide(it) }
            } else {
                reportLayout?.let { ViewVisibilityUtils.hide(it) }
                reportInnerLayout?.let { ViewVisibilityUtils.show(it) }
            }
        } else {
            reportLayout?.let { ViewVisibilityUtils.hide(it) }
            reportInnerLayout?.let { ViewVisibilityUtils.hide(it) }
        }

        // The switch-position event is sent by show(), not here.
        if (this.autoPlayEnabled) {
            autoPlayLayout?.let { ViewVisibilityUtils.show(it) }
        } else {
            autoPlayLayout?.let { ViewVisibilityUtils.hide(it) }
        }

        if (this.collectEnabled) {
            collectLayout?.let { ViewVisibilityUtils.show(it) }
        } else {
            collectLayout?.let { ViewVisibilityUtils.hide(it) }
        }

        // The divider line is shown only when both the not-interested row and a report row are
        // present.
        if (this.notInterestingEnabled && this.reportEnabled) {
            notInterestingLine?.let { ViewVisibilityUtils.show(it) }
        } else {
            notInterestingLine?.let { ViewVisibilityUtils.hide(it) }
        }
    }

    fun setSwitchListener(listener: BottomPanelSwitch.SwitchListener) {
        switchListener = listener
    }

    fun setAutoPlayOn(autoPlayOn: Boolean) {
        this.autoPlayOn = autoPlayOn
    }

    /**
     * Provider callbacks that give the controller the host activity and this dialog.
     */
    override fun getActivity(): Activity {
        return hostActivity
    }

    override fun getDialog(): Dialog {
        return this
    }

    /**
     * The screen height is computed and discarded, and the theme returned is -1.
     */
    override fun getBottomSheetTheme(): Int {
        ScreenUtils2.getScreenHeight(context)
        return -1
    }

    /**
     * Refuses to show for a finishing activity, then sends the auto-play show event only when that
     * row is enabled.
     */
    override fun show() {
        if (hostActivity.isFinishing) {
            // Activity已finish，Dialog无需显示
            return
        }

        super.show()
        if (!autoPlayEnabled) return
        // Reports the switch state as "on" or "off" from autoPlayOn at the time of showing.
        AosEventReporter.reportShowType(
            feedGroupParameters,
            data,
            "long_press",
            if (autoPlayOn) "on" else "off"
        )
    }
}

/*
 * A bottom-sheet dialog over the host activity whose content is the series bottom panel layout,
 * wrapped by a BottomSheetController. The visibility listener given to the constructor is
 * installed on the controller in init. onCreate inflates and attaches the layout, sizes the window
 * and binds the report row. Report taps and dismissal are forwarded to the PanelCallback, which is
 * read only when those events fire, so it may be set any time before them.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.SeriesGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetController
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetDialogProvider
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.LiveBottomSheetDialog
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.domain.series.SeriesState

class AosSeriesBottomPanelDialog(
    private val hostActivity: Activity,
    private val groupParameters: SeriesGroupParameters,
    private val seriesData: SeriesState,
    bottomSheetListener: BottomSheetVisibilityListener?
) : LiveBottomSheetDialog(hostActivity, R.style.aos_common_bottom_dialog_normal), BottomSheetDialogProvider {

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * order, and init already uses this controller.
     */
    private val bottomSheetHelper = BottomSheetController()
    private var enableTouchCancel = true
    private var panelContainer: LinearLayout? = null
    private var reportContainer: View? = null
    private var panelCallback: PanelCallback? = null

    fun setPanelCallback(panelCallback: PanelCallback?) {
        this.panelCallback = panelCallback
    }
    fun setBottomSheetCallback(listener: BottomSheetVisibilityListener?) {
        bottomSheetHelper.setStateListener(listener)
    }

    /**
     * Must stay below bottomSheetHelper; moved above it, the call would reach a controller that is
     * not yet assigned.
     */
    init {
        setBottomSheetCallback(bottomSheetListener)
    }

    private fun getLayoutResId() = R.layout.aos_series_dialog_bottom_panel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        val container = View.inflate(this.context, getLayoutResId(), null)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // attach may return null, in which case the unwrapped container becomes the content.
        val wrappedContainer = bottomSheetHelper.attach(this, container, layoutParams)
        setContentView(wrappedContainer ?: container)

        // Applied after setContentView: the window fills the screen and anchors its content at the
        // bottom.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
        // Must follow setContentView, because findViewById on a Dialog searches the installed
        // content.
        initView()
        // Replaces any dismiss listener set earlier on this dialog.
        setOnDismissListener { panelCallback?.onPanelDismiss() }
    }

    interface PanelCallback {
        fun onPanelDismiss()
        fun onReportClick()
    }

    fun initView(){
        panelContainer = findViewById(R.id.ll_panel_dialog_container)
        reportContainer = findViewById(R.id.report_ll_inner)
        // The callback runs before exitCurrent, so it fires while the sheet is still showing.
        reportContainer?.setOnClickListener {
            panelCallback?.onReportClick()
            bottomSheetHelper.exitCurrent()
        }
    }

    override fun getActivity(): Activity = hostActivity

    override fun getDialog(): Dialog = this

    override fun getBottomSheetTheme(): Int {
        ScreenUtils2.getScreenHeight(context)
        return -1
    }

    /**
     * Showing a dialog for a finishing activity can throw or leak its window, so the call is
     * dropped instead.
     */
    override fun show() {
        if (hostActivity.isFinishing){
            return
        }
        super.show()
    }

    companion object {
        private val playbackSpeeds = listOf<Float>(0.5f, 1f, 1.5f, 2f)
    }
}

package com.bytedance.ies.android.rifle.views.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.IMonitorReportService

/**
 * The ad page's root. It keeps the monitor report helper that reports the page's open-URL hints
 * (a hint shown before the page leaves for another app).
 */
class RifleOpenURLHintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var monitorReportHelper: IMonitorReportService? = null

    fun setMonitorReportHelper(helper: IMonitorReportService?) {
        monitorReportHelper = helper
    }
}

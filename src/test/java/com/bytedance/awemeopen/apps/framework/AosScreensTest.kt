package com.bytedance.awemeopen.apps.framework

import android.app.Application
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.collect.dialog.AosCollectTipDialog
import com.bytedance.awemeopen.awemesdk.controller.Aos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AosScreensTest {

    /** Collections: the collect tips dialog shows its layout, and its confirm closes it. */
    @Test
    fun collectTipsDialogShowsAndConfirmDismisses() {
        Aos.init() // the SDK is started before any of its screens opens
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AosCollectTipDialog(activity)
        // the first commit's fixed id is the one the linked resources give the layout
        assertEquals(R.layout.aos_dialog_collect_tips,
            activity.resources.getIdentifier("aos_dialog_collect_tips", "layout", activity.packageName))
        dialog.show()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<RelativeLayout>(R.id.rl_collect_container))
        val confirm = dialog.findViewById<DmtTextView>(R.id.tv_collect_tips_dialog_confirm)
        confirm!!.performClick()
        assertFalse(dialog.isShowing)
    }
}

/** The test host's log service (the SDK's own ALog-based one is not in the build yet). */
@com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl(services = [com.bytedance.awemeopen.servicesapi.log.AoLogService::class])
class TestLogService : com.bytedance.awemeopen.servicesapi.log.AoLogService {
    override fun logDebug(tag: String?, content: String?) {}
    override fun isLogcatEnabled(): Boolean = false
    override fun logInfo(tag: String?, content: String?) {}
    override fun logWarning(tag: String?, content: String?) {}
    override fun logError(tag: String?, content: String?) {}
}

/*
 * A one-off guide screen. On creation it logs a show event, stores a local setting marking the
 * album guide as seen, and closes itself when its root view is tapped. Each lifecycle override
 * first asks PatchProxy whether a patch handles the call and returns early if so. Otherwise
 * onCreate and onResume wrap their work between ActivityAgent trace markers, started with true and
 * ended with false.
 */
package com.evsaria.android.m_sharecontroller.ui

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class CollectionAlbumGuideAct : BaseActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getLayout(): Int = R.layout.share_activity_guide_album_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the proxy reports the call as supported, nothing below runs, not even super.onCreate.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 17388).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct", "onCreate", true)
        super.onCreate(savedInstanceState)
        // The event is posted every time the guide is created, so it counts displays, not
        // dismissals.
        AppLogEvent.Builder.newInstance("collection_guide_show")
                .setBelong("function")
                .setType("show")
                .postEvent()
        // The flag is written as soon as the guide is shown, so it counts as seen even if the user
        // leaves without tapping.
        SettingService.getInstance().setValue("__local__collection_album_guide", true)
        // The !! throws if the layout has no view with this id. Any tap on the full-screen root
        // finishes the activity.
        findViewById<RelativeLayout>(R.id.activity_root_view)!!.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                finish()
            }
        })
        ActivityAgent.onTrace("com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct", "onCreate", false)
    }

    override fun getActivityAnimType(): Int = 4

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17389).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The proxy takes an Any array, so the Boolean is passed as a Byte: 1 for true, 0 for
        // false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect,
                        false, 17392).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct", "onWindowFocusChanged",
                true)
        super.onWindowFocusChanged(hasFocus)
    }

    // The activity's own onStop under lancet's twin name, run by ActivityStopHook before its
    // pre-draw pass.
    fun `CollectionAlbumGuideAct__onStop$___twin___`() {
        super.onStop()
    }
}

package com.evsaria.android.superb.m_ad.rifle

import android.app.Application
import android.widget.Button
import android.widget.EditText
import com.bytedance.router.SmartRouter
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity
import com.evsaria.android.utils.ContextSupplier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBrowserDemoTest {

    /** //ad/ad_browser_demo opens the demo page on its bridge URL; open with a typed URL loads that one. */
    @Test
    fun demoOpensBridgePageThenTypedUrl() {
        val app = RuntimeEnvironment.getApplication()
        ContextSupplier.setApplication(app)
        RifleInitializer.initialize()
        SmartRouter.init(app)
        SmartRouter.buildRoute(app, "//ad/ad_browser_demo").open()
        val demo = Robolectric.buildActivity(AdBrowserDemoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(AdBrowserDemoActivity.AD_JS_BRIDGE_URL, shadowOf(demo).nextStartedActivity.dataString)

        demo.findViewById<EditText>(R.id.ad_browser_demo_edit_url).setText("https://landing.example/page/2/")
        demo.findViewById<Button>(R.id.ad_browser_demo_open_btn).performClick()
        assertEquals("https://landing.example/page/2/", shadowOf(demo).nextStartedActivity.dataString)
    }
}

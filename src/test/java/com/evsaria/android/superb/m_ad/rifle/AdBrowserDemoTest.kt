/*
 * Opens the ad browser demo through its router path and checks which page its web container
 * fragment loads: first the bridge URL, then a URL typed into the demo's field. RifleInitializer
 * and SmartRouter must both be initialized before the route is opened. The Activity is then built
 * from the intent that the shadow application recorded. shownUrl reads the last URL loaded by the
 * WebView under the fragment tagged rifle_fragment.
 */
package com.evsaria.android.superb.m_ad.rifle

import android.app.Application
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import com.bytedance.ies.android.rifle.container.RifleContainerFragment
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBrowserDemoTest {

    /** The page the demo's Rifle container fragment shows. */
    private fun shownUrl(demo: AdBrowserDemoActivity): String? {
        // The cast throws if no fragment carries the rifle_fragment tag, so the test fails here
        // rather than at an assert.
        val fragment = demo.supportFragmentManager.findFragmentByTag("rifle_fragment") as RifleContainerFragment
        return shadowOf(fragment.getKitView()?.realView() as WebView).lastLoadedUrl
    }

    /** //ad/ad_browser_demo shows its bridge URL in Rifle's container fragment; open with a typed URL loads that one. */
    @Test
    fun demoOpensBridgePageThenTypedUrl() {
        val app = RuntimeEnvironment.getApplication()
        ContextSupplier.setApplication(app)
        RifleInitializer.initialize()
        SmartRouter.init(app)
        SmartRouter.buildRoute(app, "//ad/ad_browser_demo").open()
        // open() only records the start in the shadow application, and the Activity is built from
        // that recorded intent, so it gets what the route put into it.
        val controller = Robolectric.buildActivity(AdBrowserDemoActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val demo = controller.get()
        assertEquals(AdBrowserDemoActivity.AD_JS_BRIDGE_URL, shownUrl(demo))

        demo.findViewById<EditText>(R.id.ad_browser_demo_edit_url).setText("https://landing.example/page/2/")
        demo.findViewById<Button>(R.id.ad_browser_demo_open_btn).performClick()
        // Idles the main looper so the load started by the click has run before the URL is read
        // again.
        ShadowLooper.idleMainLooper()
        assertEquals("https://landing.example/page/2/", shownUrl(demo))
        controller.destroy()
    }
}

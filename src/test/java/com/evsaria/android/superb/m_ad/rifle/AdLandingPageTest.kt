/*
 * Checks the ad landing page path, in which AdRifleLoader turns an ad model into a container
 * request. The page opens either in the container Activity or, rendered ahead, in the pre-render
 * Activity. initRifle sets the application and initializes Rifle before each test. openLanding
 * loads an ad with id 42 and the url into the application, builds the handler, and returns the
 * intent that Robolectric recorded. The tests build the Activity from that intent and inspect its
 * WebView or its bridge.
 */
package com.evsaria.android.superb.m_ad.rifle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.ies.android.rifle.container.RifleContainerActivity
import com.bytedance.ies.android.rifle.container.RifleContainerView
import com.bytedance.ies.android.rifle.container.loader.ActivityContainerLoader
import com.bytedance.ies.android.rifle.container.prerender.RiflePreRenderContainerActivity
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
class AdLandingPageTest {
    /**
     * The query string is part of the url, and the tests compare the whole string with the intent
     * data and with the loaded URL, so it must pass through unchanged.
     */
    private val url = "https://landing.example/page?from=feed"

    @Before
    fun initRifle() {
        // What the Application does in attachBaseContext, before AdService starts Rifle.
        ContextSupplier.setApplication(RuntimeEnvironment.getApplication())
        RifleInitializer.initialize()
    }

    private fun openLanding(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val ad = AdModel().apply {
            id = 42L
            webUrl = url
            webTitle = "Landing"
        }
        // If loadInActivity returns null, no handler is built and no Activity start is recorded.
        AdRifleLoader(ad).loadInActivity(app)?.buildHandler()
        return shadowOf(app).nextStartedActivity
    }

    /** An ad click opens its landing page in the rifle container Activity, with the ad's params. */
    @Test
    fun adLandingPageOpensInContainerActivity() {
        val intent = openLanding()
        assertEquals(RifleContainerActivity::class.java.name, intent.component?.className)
        assertEquals(url, intent.dataString)
        // The ad id travels as the long extra ad_id; with the default of 0, a missing extra fails
        // this check.
        assertEquals(42L, intent.getLongExtra("ad_id", 0L))

        val activity = Robolectric.buildActivity(RifleContainerActivity::class.java, intent).setup().get()
        // setup() takes the Activity through its lifecycle, by which point its WebView is expected
        // to have loaded the url.
        assertEquals(url, shadowOf(activity.webView).lastLoadedUrl)
    }

    /** The page's bridge reaches the ad's own methods: openApp without a url answers an error. */
    @Test
    fun pageBridgeCallReachesAdMethod() {
        val activity = Robolectric.buildActivity(RifleContainerActivity::class.java, openLanding()).setup().get()
        val bridge = activity.bridge!!
        // The bridge lists the methods it can reach by name, and openApp must be among them.
        assertTrue(bridge.methodNames().contains("openApp"))

        // An empty params object carries no url, so openApp should answer the callback id cb1 with
        // an error.
        bridge.dispatch("openApp", JSONObject(), "cb1")
        ShadowLooper.idleMainLooper()
        val script = shadowOf(activity.webView).lastEvaluatedJavascript
        assertNotNull(script)
        assertTrue(script.contains("\"cb1\""))
        // The script is read as a call that holds the quoted callback id, a comma, and then a JSON
        // result before the last closing parenthesis; that JSON is parsed, and its code must be
        // -1.
        assertEquals(-1, JSONObject(script.substringAfter("\"cb1\",").substringBeforeLast(")")).getInt("code"))
    }

    /** A page rendered ahead shows in the pre-render Activity on show(); after remove() that Activity has nothing to show. */
    @Test
    fun preRenderedPageShowsUntilRemoved() {
        // Pre-rendering starts from the host's Activity (the pre-render Activity is started without a new task).
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val builder = AdRifleLoader(AdModel().apply { id = 42L; webUrl = url }).loadInActivity(host)!!
        // preRender returns a handler for the page rendered ahead; show() starts the pre-render
        // Activity from the host, and the host's shadow records that start.
        val handler = ActivityContainerLoader().preRender(builder, null, null)
        handler.show()
        val intent = shadowOf(host).nextStartedActivity
        val shown = Robolectric.buildActivity(RiflePreRenderContainerActivity::class.java, intent).setup().get()
        // The page is reached down the view tree: the content view's first child group, then a
        // RifleContainerView whose kit view is the WebView.
        val root = shown.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val page = (root.getChildAt(0) as RifleContainerView).getKitView()?.realView() as WebView
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        handler.remove()
        // A second Activity built from the same intent after remove() is already finishing, since
        // nothing is left for it to show.
        assertTrue(Robolectric.buildActivity(RiflePreRenderContainerActivity::class.java, intent).setup().get().isFinishing)
    }
}

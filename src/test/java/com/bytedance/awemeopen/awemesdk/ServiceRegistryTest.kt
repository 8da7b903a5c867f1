/*
 * Checks that SDK services resolve through ServiceLocator once the SDK starts, and that asking for
 * an interface with no registration throws an Error. The feed action handler is tried on Aweme
 * objects parsed from small JSON strings, and the analytics service is tried on a scene id.
 */
package com.bytedance.awemeopen.awemesdk

import android.app.Application
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.feed.filter.FeedActionFilter
import com.bytedance.awemeopen.awemesdk.controller.Aos
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.service.ServiceLocator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceRegistryTest {

    /**
     * Parses with GsonHolder's Gson, so the JSON keys map through the same instance the SDK uses.
     */
    private fun aweme(json: String) = GsonHolder.getGson3().fromJson(json, Aweme::class.java)

    /** After the SDK starts, its services answer through ServiceLocator (ServiceManager2). */
    @Test
    fun sdkServicesAnswerThroughTheLocator() {
        Aos.init()
        val actions = ServiceLocator.getService(FeedActionHandler::class.java)
        assertTrue(actions is FeedActionFilter)
        // Both lookups return the same instance, so the locator serves ServiceManager2's
        // registrations, not a second copy.
        assertSame(actions, ServiceManager2.getService(FeedActionHandler::class.java))

        // type 101 items are dugg when they carry no extra info, collected when they do
        val plain = aweme("""{"aweme_id":"1","aweme_type":101}""")
        val extra = aweme("""{"aweme_id":"2","aweme_type":101,"extra_info":"x"}""")
        // Worked case: item 1 has type 101 and no extra_info, so it can be dugg but not collected;
        // item 2 adds extra_info, which flips both answers.
        assertTrue(actions.canDigg(plain) && !actions.canCollect(plain))
        assertTrue(actions.canCollect(extra) && !actions.canDigg(extra))
        assertFalse(actions.canComment(aweme("""{"aweme_id":"3","allow_comment":false}""")))

        val analytics = ServiceLocator.get(AnalyticsService::class.java)
        analytics.setSceneId("homepage_hot")
        assertTrue(analytics.isHomepageHot())
        assertFalse(analytics.isOthersHomepage())
    }

    /**
     * A LifecycleListener subtype with no registration, so looking it up must fail.
     */
    private interface NotAService : LifecycleListener

    @Test
    fun unregisteredServiceIsAnError() {
        // The lookup must throw an Error, not return null.
        assertThrows(Error::class.java) { ServiceLocator.getService(NotAService::class.java) }
    }
}

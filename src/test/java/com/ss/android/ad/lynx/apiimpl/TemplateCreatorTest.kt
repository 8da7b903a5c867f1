/*
 * Installs a fetcher on ITemplateCreator that logs each URL it is asked for. The fetcher returns
 * empty bytes for URLs ending in "empty" and "tpl" bytes for all others. The test checks the
 * source reported for each lookup and the fetch log.
 */
package com.ss.android.ad.lynx.apiimpl

import android.app.Application
import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.ITemplateCreator
import com.ss.android.ad.lynx.api.model.TemplateDataInfo
import com.ss.android.ad.lynx.template.url.ITemplateDataFetcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ad templates by url: fetched once and then served from memory; a reload fetches again; an empty answer is no template. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplateCreatorTest {
    @Test
    fun templateIsFetchedOnceThenServedFromMemoryUntilReloaded() {
        val fetched = mutableListOf<String>()
        val creator = ServiceLocator.get(ITemplateCreator::class.java)!!
        creator.setTemplateDataFetcher(object : ITemplateDataFetcher {
            override fun fetch(templateUrl: String): ByteArray {
                fetched.add(templateUrl)
                return if (templateUrl.endsWith("empty")) ByteArray(0) else "tpl".toByteArray()
            }
        })
        val url = "https://templates.example/reward/a"
        assertEquals(TemplateDataInfo.SOURCE_NETWORK, creator.getTemplateDataByUrl(url)!!.source)
        // The second lookup of the same URL is served from memory, with no fetch.
        assertEquals(TemplateDataInfo.SOURCE_MEMORY, creator.getTemplateDataByUrl(url)!!.source)
        // A reload skips memory and fetches again, so the log holds the URL twice.
        assertEquals(TemplateDataInfo.SOURCE_NETWORK, creator.getTemplateDataByUrlReload(url)!!.source)
        // The fetch does happen, but its empty answer gives no template.
        assertNull(creator.getTemplateDataByUrl("https://templates.example/empty"))
        // Exactly three fetches happen, because the memory hit made none.
        assertEquals(listOf(url, url, "https://templates.example/empty"), fetched)
    }
}

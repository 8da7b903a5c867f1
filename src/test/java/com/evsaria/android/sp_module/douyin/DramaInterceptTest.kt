package com.evsaria.android.sp_module.douyin

import android.app.Activity
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.InterceptorHandler
import com.bytedance.sdk.djx.model.HistoryItem
import com.bytedance.sdk.djx.model.j
import com.evsaria.android.sp_module.douyin.view.DramaInterceptManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The detail interceptor takes only Douyin-sourced dramas (source type 2); others pass on untouched. */
@RunWith(RobolectricTestRunner::class)
class DramaInterceptTest {

    /** The callbacks that the interceptor calls for a drama of the given source type, on a page with no page owner. */
    private fun interceptOnAPageWithoutOwner(source: Int, dramaId: Long): List<String> {
        val calls = mutableListOf<String>()
        val callback = object : InterceptorHandler.Callback {
            override fun onProceed() { calls += "proceed" }
            override fun onCancel() { calls += "cancel" }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val drama = j().apply { i = 1L; G = source; H = dramaId; n = 45 }
        DramaInterceptManager.intercept(WeakReference(activity), HistoryItem(drama, 1, 0L), callback)
        return calls
    }

    @Test
    fun dramasFromOtherSourcesAreNotIntercepted() {
        assertEquals(listOf("cancel"), interceptOnAPageWithoutOwner(1, 77L))
    }

    @Test
    fun douyinDramaOnAPageWithoutOwnerIsCancelled() {
        assertEquals(listOf("cancel"), interceptOnAPageWithoutOwner(2, 78L))
    }
}

/*
 * Adapts the host's pendant controller, fetched once from BdpManager, into the ViewCreator the
 * feed uses, forwarding each feed event to show, hide or setText.
 */
package com.bytedance.awemeopen.domain.pendant

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.awemeopen.bizmodels.view.ViewCreator
import com.bytedance.awemeopen.pendant.serviceapi.AoPendantService
import com.bytedance.awemeopen.pendant.serviceapi.PendantController
import com.bytedance.bdp.bdpbase.manager.BdpManager

/**
 * The feed pendant: the host's AoPendantService controller, seen as the ViewCreator the feed
 * screens place. Without a host service the pendant is an empty, hidden view.
 */
class PendantDomain {
    /**
     * Looked up on first use and then kept, a null result included, so a service registered after
     * that first use is not picked up.
     */
    private val controller: PendantController? by lazy {
        BdpManager.getInst().getService(AoPendantService::class.java)?.getPendantController()
    }

    val viewCreator: ViewCreator = object : ViewCreator {
        override fun createView(container: ViewGroup, lifecycleOwner: LifecycleOwner): View =
            controller?.createView(container, lifecycleOwner) ?: View(container.context).apply { visibility = View.GONE }

        override fun onShow() { controller?.show() }

        override fun onHide() { controller?.hide() }

        override fun onMessage(message: String) { controller?.setText(message) }

        // The count is dropped; only the text reaches the controller.
        override fun onMessageWithCount(message: String, count: Int?) { controller?.setText(message) }

        override fun onTitleChanged(title: String) { controller?.setText(title) }

        override fun onRefresh() { controller?.show() }

        // The error text is not shown; the pendant is just hidden.
        override fun onError(message: String) { controller?.hide() }
    }
}

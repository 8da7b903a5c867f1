// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment): a Bullet container shown
// as a popup. Its PopupConfig is made from the arguments "bid" and "url" when the fragment is created; events for the
// front end go to the page in its container view.
package com.bytedance.ies.bullet.service.popup.ui

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.service.popup.PopupConfig
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import org.json.JSONObject

abstract class AbsPopupFragment : DialogFragment() {
    var act: Activity? = null
    lateinit var config: PopupConfig
    var behavior: PopupBehavior? = null
    var popupContainerView: BulletContainerView? = null
    var popupContentView: View? = null
    var containerId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        act = activity
        val args = arguments ?: Bundle()
        val url = args.getString("url")
        if (!::config.isInitialized && url != null && act != null) {
            config = PopupConfig(args.getString("bid") ?: "default_bid", Uri.parse(url), args, requireActivity())
            containerId = config.sessionId
        }
    }

    open fun getBid(): String = "default_bid"

    open fun getBulletContext(): BulletContext? = if (::config.isInitialized) config.bulletContext else null

    open fun clearFindViewByIdCache() {
    }

    /** Sends an event to the page shown in this popup. */
    fun sendEventToFE(name: String, params: JSONObject) {
        popupContainerView?.onEvent(object : IEvent {
            override fun getName(): String = name
            override fun getParams(): Any = params
        })
    }
}

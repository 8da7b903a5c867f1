/*
 * Shows and dismisses popup fragments for the popup service interface. show resolves a
 * FragmentActivity from the context, marks timing events under a session id and parses the schema
 * and bundle into a PopUpConfig. It then creates the fragment at once, or only after a template
 * load succeeds when silentLoad is set. The showing flag is shared by show, the load callbacks and
 * dismiss, so an app-update request is skipped while an earlier one is pending or visible.
 */
package com.bytedance.sdk.ttlynx.container.popup

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.monitorV2.standard.ContainerError
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IPopupConfig
import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import com.bytedance.ies.bullet.service.base.api.UIShowConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.sdk.ttlynx.api.cache.TemplateCacheManager
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback
import com.bytedance.sdk.ttlynx.core.monitor.PerfTracer.ContainerMonitor
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2
import com.evsaria.android.utils.ContextUtils

class TTLynxPopUpService : BaseBulletService(), IPopUpService {

    /**
     * Only app-update requests set this true; it goes back to false when such a popup is dismissed
     * through this service or its load or show fails.
     */
    private var showing = false

    /**
     * Supplies the fragment instance passed to TTLynxPopUpFragment.create; the setter is private,
     * so outside code can read it but not replace it.
     */
    var fragmentFactory: (() -> TTLynxPopUpFragment)? = { TTLynxPopUpFragment() }
        private set

    private var popupConfig: IPopupConfig? = null

    override fun getPopupConfig(): IPopupConfig? = popupConfig

    override fun dismiss(containerId: String): Boolean {
        // Searches the active fragments first and falls back to the pending ones; returns false
        // only when neither lookup finds the container id.
        var fragment = TTLynxPopUpFragment.findByContainerId(containerId)
        if (fragment == null) {
            fragment = TTLynxPopUpFragment.findPendingByContainerId(containerId)
        }
        if (fragment != null) {
            if (fragment.config.isAppUpdatePopUp) {
                showing = false
            }
            fragment.dismissAllowingStateLoss()
            return true
        }
        return false
    }

    override fun getPopupStack(): List<IRouterAbilityProvider> = TTLynxPopUpFragment.snapshotFragments()

    override fun show(
        context: Context,
        schema: Uri,
        config: UIShowConfig,
    ): Boolean {
        var sessionID = config.sessionId
        if (sessionID.isEmpty()) {
            sessionID = ContainerMonitor.generateSessionId()
        }
        val activity = ContextUtils.getActivity(context)
        // Fragments need the supportFragmentManager of a FragmentActivity, so any other result,
        // null included, is reported to the monitor and is the only case where show returns false.
        if (activity !is FragmentActivity) {
            ContainerMonitor.reportError(
                null,
                sessionID,
                ContainerError(
                    102,
                    "context isn't instance of FragmentActivity," + activity
                )
            )
            return false
        }
        ContainerMonitor.markEvent(sessionID, "container_init_end", System.currentTimeMillis())
        ContainerMonitor.markEvent(
            sessionID, "prepare_init_data_start", System.currentTimeMillis()
        )
        val data = PopUpConfig.fromSchema(
            getBid(),
            schema,
            config.bundle,
            activity,
        )
        // A repeated app-update request returns true as if it were shown, but no second fragment
        // is created.
        if (showing && data.isAppUpdatePopUp) {
            return true
        }
        showing = data.isAppUpdatePopUp
        // With silentLoad the template is fetched first and the fragment is created only in the
        // success callback; otherwise it is created straight away.
        if (data.silentLoad) {
            val config = TaskConfig()
            config.dynamic = 3
            config.loaderConfig =
                com.bytedance.ies.bullet.service.base.resourceloader.config.a(false).apply {
                    a(mutableListOf(LoaderType.GECKO, LoaderType.CDN, LoaderType.BUILTIN))
                }
            val option =
                ResourceLoaderOption(data.schema.getQueryParameter("url") ?: "")
            option.bid = data.bid
            option.taskConfig = config
            TemplateManager2.getTemplate(
                option,
                object : TemplateLoadCallback {
                    override fun onSuccess(successInfo: TemplateSuccessInfo) {
                        ContainerMonitor.markEvent(
                            sessionID,
                            "prepare_init_data_end",
                            System.currentTimeMillis()
                        )
                        // Exceptions from creating or showing the fragment are swallowed; clearing
                        // the app-update flag is the only recovery, so later requests are not
                        // blocked.
                        runCatching {
                            val fragment = TTLynxPopUpFragment.create(activity, data, fragmentFactory)
                            fragment.showAllowingStateLoss(activity.supportFragmentManager, "TTLynxPopUp")
                        }.onFailure {
                            if (data.isAppUpdatePopUp) showing = false
                        }
                    }

                    override fun onFailure(failInfo: TemplateFailInfo) {
                        ContainerMonitor.markEvent(
                            sessionID, "prepare_init_data_end", System.currentTimeMillis()
                        )
                        if (data.isAppUpdatePopUp) showing = false
                        // No fragment is shown on failure; the cache entry for this schema is
                        // evicted before a reload is requested.
                        TemplateCacheManager.evictTemplate(data.schema)
                        TemplateCacheManager.reloadTemplate(data.schema)
                    }
                }
            )
        } else {
            ContainerMonitor.markEvent(
                sessionID, "prepare_init_data_end", System.currentTimeMillis()
            )
            runCatching {
                val fragment = TTLynxPopUpFragment.create(activity, data, fragmentFactory)
                fragment.showAllowingStateLoss(activity.supportFragmentManager, "TTLynxPopUp")
            }.onFailure {
                if (data.isAppUpdatePopUp) showing = false
            }
        }
        // Also returns true when the popup was skipped or is still waiting for its template, so
        // true only means the request was accepted.
        return true
    }

    override fun getBid() = "ttlynx"
}

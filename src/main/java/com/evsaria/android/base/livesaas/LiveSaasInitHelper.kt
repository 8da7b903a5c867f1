/*
 * Drives preloading and initialization of the com.evsaria.android.m_live_saas plugin. init
 * registers two listeners. When that plugin is installed, the load listener unregisters itself and
 * commits a preload task. When the plugin state turns true, the retry counter resets and an init
 * task is committed. The init task calls ILiveSaasService.init if the service exists; otherwise it
 * posts message 100001 to a main-looper WeakHandler with a 300 ms delay, and handling that message
 * commits the init task again. Retries stop once retryCount reaches the
 * bds_plugin_retry_init_count setting.
 */
package com.evsaria.android.base.livesaas

import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.ILiveSaasDepend
import com.evsaria.android.base.plugin.PluginStateListener
import com.evsaria.android.base.plugin.PluginManager
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.live.LivePluginHelper
import com.evsaria.android.plugin.PluginInfo
import com.evsaria.android.plugin.PluginLoadListener
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.uikit.BaseFooterPartView
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger

object LiveSaasInitHelper : WeakHandler.IHandler {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Counts retries scheduled since the last true plugin state. It is compared with
     * readRetryCountSetting before each new retry, and Volatile makes each write visible to other
     * threads.
     */
    @Volatile
    private var retryCount = 0
    private var tag = "LiveSaasInitHelper"

    /**
     * Bound to the main looper, so message 100001 is handled there and then hands work to
     * CancelableTaskManager.
     */
    private var handler = WeakHandler(Looper.getMainLooper(), this)
    /**
     * Evaluated on first use and cached for the rest of the process, so later changes to
     * bds_plugin_retry_init_count are not seen. The default is 3.
     */
    private val retryCountLazy: Lazy<Int> = lazy {
        SettingService.getInstance().getValue("bds_plugin_retry_init_count", 3, SettingKeyValues.KEY_BDS_SETTINGS)
    }

    private val pluginLoadListener: PluginLoadListener = object : PluginLoadListener {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onPluginInstalled(plugin: PluginInfo?) {
            if (PatchProxy.proxy(arrayOf(plugin), this, changeQuickRedirect, false, 10024).isSupported) {
                return
            }
            // Other packages are ignored, and a null plugin never equals the package name, so it
            // is ignored too.
            if (plugin?.getPackageName() == "com.evsaria.android.m_live_saas") {
                // Removing itself first means one registration triggers at most one preload
                // commit.
                LivePluginHelper.removeListener(this)
                CancelableTaskManager.inst().commit(LiveSaasPreloadTask)
            }
        }
    }

    private val pluginStateListener: PluginStateListener = object : PluginStateListener {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onPluginStateChanged(plugin: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any>((if (plugin) 1 else 0).toByte()), this, changeQuickRedirect, false, 10025).isSupported) {
                return
            }
            // False states do nothing. A true state gives a fresh retry budget, so after three
            // failed retries a new true state allows up to three more.
            if (plugin) {
                retryCount = 0
                preloadPlugin()
            }
        }

        // Names the package this state listener is registered for.
        override fun getPluginPackageName(): String {
            return "com.evsaria.android.m_live_saas"
        }
    }

    private val liveSaasDepend: ILiveSaasDepend = object : ILiveSaasDepend {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun getFakeFooterPart(container: ViewGroup): View {
            val patch = PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 10022)
            if (patch.isSupported) {
                return patch.result as View
            }

            // Falls back to the application context when the container has none.
            val context = container.context ?: ContextSupplier.getApplicationContext()
            val view = BaseFooterPartView(context)
            // The placeholder footer fills its parent in both directions.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT)
            return view
        }
    }

    fun init() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10028).isSupported) {
            return
        }
        Log.e(tag, "LiveSaasInitHelper init")
        // No initialization happens here; work starts only when one of these listeners fires.
        LivePluginHelper.addListener(pluginLoadListener)
        PluginManager.addStateListener(pluginStateListener)
    }

    fun preloadPlugin() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10030).isSupported) {
            return
        }
        // Commits the init task, not the preload task; the same LiveSaasInitTask object is
        // committed every time.
        CancelableTaskManager.inst().commit(LiveSaasInitTask)
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 10029).isSupported) {
            return
        }
        // Only 100001 is acted on; other codes and a null message are ignored.
        when (msg?.what) {
            100001 -> {
                preloadPlugin()
            }
        }
    }

    private fun readRetryCountSetting(): Int {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10027)
        if (patch.isSupported) {
            return patch.result as Int
        }

        // The cached setting value, or 3 when the key is absent.
        return retryCountLazy.value
    }

    /**
     * Preloads the plugin package and logs how long PluginManager.preLoadPlugin took in wall-clock
     * milliseconds.
     */
    private object LiveSaasPreloadTask : Runnable {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10023).isSupported) {
                return
            }
            val beginTime = System.currentTimeMillis()
            PluginManager.preLoadPlugin("com.evsaria.android.m_live_saas")
            Logger.i(tag, "live plugin installed. preLoad time: " + (System.currentTimeMillis() - beginTime) + "ms")
        }
    }

    private object LiveSaasInitTask : Runnable {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun run() {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 10021).isSupported) {
                return
            }
            val beginTime = System.currentTimeMillis()
            val liveSaasService = ServiceManager.getService(ILiveSaasService::class.java)
            // retryCount is not reset on success; only a true plugin state resets it.
            if (liveSaasService != null) {
                Log.d(tag, "iLiveSaasService service not null")
                liveSaasService.init(PrivacyDialogHelper.isBasicFuncUsed(),ContextSupplier.getApplication(), liveSaasDepend)
                // Cancels any queued retry, so a pending 100001 does not commit the init task
                // again after a successful init.
                handler.removeMessages(100001)
            } else {
                Log.d(tag, "iLiveSaasService service is null !!")
                // With the default of 3, failures at retryCount 0, 1 and 2 each schedule a retry
                // and leave it at 3. A fourth failure schedules nothing.
                if (retryCount < readRetryCountSetting()) {
                    // Removing before sending keeps at most one retry message queued.
                    handler.removeMessages(100001)
                    handler.sendEmptyMessageDelayed(100001, 300)
                    retryCount++
                    Log.d(tag, "number $retryCount time retry init liveSaas")
                }
            }
            // The logged duration covers the service lookup plus either the init call or the retry
            // scheduling.
            Log.d(tag, "initLiveSaas duration = ${System.currentTimeMillis() - beginTime}")
        }
    }

}

/*
 * Configures an IndividualManager for appName and serves as its fetch source for ad settings. init
 * keeps the application context and, unless asyncUpgrade is set, calls ensureSettingsLoaded. That
 * method configures the manager once, passing this object into the config builder, and schedules
 * the first updateSettings for main-thread idle time. The e() override builds the request URL
 * lazily from settingsUrl, common parameters and aid or caller_name, then parses the JSON reply
 * into a d. Subclasses give appName and may override aid and callerName.
 */
package com.bytedance.android.ad.client.components.settings

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend
import com.bytedance.news.common.settings.IndividualManager
import com.bytedance.news.common.settings.api.c
import com.bytedance.news.common.settings.api.d
import com.bytedance.news.common.settings.api.f
import com.bytedance.news.common.settings.b_2
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ad 配置基类
 */
@Suppress("unused")
abstract class AbstractAdSettings : c {

    /**
     * Marks the one-time manager setup as done; it blocks repeat setup and gates
     * getSettingsManagerSafe and updateSettings.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Lazy so appName, supplied by a subclass, is read only when the manager is first used, not
     * while the base is being constructed.
     */
    private val settingsManagerLazy = lazy {
        IndividualManager.a(appName)
    }

    /**
     * Built once, then reused by every e() call. With a non-empty aid, each aid=<digits> pair
     * already in the URL is rewritten, e.g. aid=13 becomes aid=4263 for AdSdkSettings; with an
     * empty aid, caller_name is appended instead.
     */
    private val urlBuilderLazy = lazy {
        val urlBuilder = StringBuilder(settingsUrl)
        val iAppLogDepend: IAppLogDepend? = com.bytedance.ies.android.base.runtime.a_2.a.a()
        iAppLogDepend?.appendCommonParams(urlBuilder, true)

        val aid = this.aid
        val callerName = this.callerName

        return@lazy if (!TextUtils.isEmpty(aid)) {
            val urlStr = Uri.parse(urlBuilder.toString()).toString()
            Uri.parse(urlStr.replace(Regex("aid=\\d+"), "aid=${aid}")).buildUpon()
        } else {
            Uri.parse(urlBuilder.toString()).buildUpon()
                    .appendQueryParameter("caller_name", callerName)
        }
    }

    open val aid: String
        get() = ""
    open val callerName: String
        get() = ""
    abstract val appName: String
    private val mSettingsManager by settingsManagerLazy

    /**
     * Only the first init stores a context; later calls keep it.
     */
    private var appContext: Context? = null
    private var contextProvider: ContextProvider? = null

    private val mUrlBuilder by urlBuilderLazy
    /**
     * 配置拉取的地址
     */
    private val settingsUrl = "https://settings.example/service/settings/v3/"

    fun init(context: Context, asyncUpgrade: Boolean = false) {
        if (appContext == null) {
            appContext = context.applicationContext
        }

        // With asyncUpgrade, setup waits for the first getSettingsManagerSafe or updateSettings
        // call.
        if (asyncUpgrade) {
            return
        }
        ensureSettingsLoaded()
    }

    /**
     * The lock and the flag together keep the manager from being configured more than once, even
     * with concurrent callers.
     */
    @Synchronized
    private fun ensureSettingsLoaded() {
        if (!initialized.get()) {
            mSettingsManager.a(object : b_2 {
                override fun a(): com.bytedance.news.common.settings.c {
                    return com.bytedance.news.common.settings.c.a()
                            .a(appContext)
                            .a(com.bytedance.ies.android.base.runtime.a_2.a.e()?.getIoThreadExecutor())
                            .a(this@AbstractAdSettings)
                            .a()
                }
            })
            // Set before the update is scheduled: when updateSettings runs at once on this thread,
            // its nested ensureSettingsLoaded re-enters the lock, sees the flag and skips setup.
            initialized.set(true)
            // 在主线程空闲时再拉取配置；拿不到消息队列时立即拉取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Looper.getMainLooper().queue
            } else {
                // Before API 23 Looper has no public queue getter, so mQueue is read by
                // reflection; any failure gives null, and the elvis below then fetches at once.
                try {
                    val queueField = Looper.getMainLooper().javaClass.getDeclaredField("mQueue")
                    queueField?.isAccessible = true
                    queueField?.get(Looper.getMainLooper()) as? MessageQueue
                } catch (e: Throwable) {
                    null
                }
            }?.addIdleHandler(object : MessageQueue.IdleHandler {
                // Returning false removes the handler after its single run.
                override fun queueIdle(): Boolean {
                    updateSettings()
                    return false
                }
            }) ?: updateSettings()
        }
    }

    fun getSettingsManagerSafe(): IndividualManager? {
        ensureSettingsLoaded()
        return if (initialized.get()) {
            mSettingsManager
        } else {
            null
        }
    }

    /**
     * 拉取最新的配置
     */
    fun updateSettings(notifyChange: Boolean = true) {
        ensureSettingsLoaded()
        if (!initialized.get()) {
            return
        }

        mSettingsManager.a(notifyChange)
    }

    /**
     * 请求配置并解析返回结果
     */
    override fun e(): d {
        val requestResult = d()
        val contextInfos = contextProvider?.buildContextInfos(appName)
        if (contextInfos != null) {
            mUrlBuilder.appendQueryParameter("ctx_infos", contextInfos)
        }
        val finalUrl = mUrlBuilder.build().toString()
        val request = com.bytedance.ies.android.base.runtime.network.c(finalUrl)
        request.a(false)
        request.a("application/json")
        val response = request.l()
        response?.let {
            val result = try {
                JSONObject(it.a())
            } catch (ignored: Throwable) {
                JSONObject()
            }

            if (result.optString("message") == "success" && result.has("data")) {
                val data = result.optJSONObject("data")
                if (data != null && data.has("settings")) {
                    requestResult.a = true
                    val jsonSettings = data.optJSONObject("settings")
                    requestResult.b = f(jsonSettings, null)
                    requestResult.d = data.optString("ctx_infos")
                    requestResult.c = data.optJSONObject("vid_info")
                    // Only a non-empty ctx_infos from the reply is stored back through
                    // contextProvider under appName.
                    if (!TextUtils.isEmpty(requestResult.d)) {
                        contextProvider?.saveContextInfos(requestResult.d, appName)
                    }
                }
            }
        }
        return requestResult
    }

}

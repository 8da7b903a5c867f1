/*
 * Builds TTNet-backed HTTP clients once configClient has received a TTNetDependAdapter. If
 * configClient has not run, createHttpClient passes a null adapter to TTNetClient. configClient
 * sets the API-check interceptor, the TTNet depend, the Cronet adapter with an IP-change listener,
 * the cookie-share interceptor and a first-request wait of 0. It then commits a background task
 * that forces Cronet, pre-inits the kernel and calls tryInitTTNet. That task picks its API hook
 * from the process name read out of /proc. IP changes are passed on to AppLogInitializer.
 */
package com.evsaria.android.shell.network

import android.content.Context
import android.os.Process
import android.util.Log
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.config.AppConfig
import com.ss.android.socialbase.basenetwork.depend.INetworkDepend
import com.ss.android.socialbase.basenetwork.factory.IHttpClientFactory
import com.ss.android.socialbase.basenetwork.service.IHttpBaseClient
import com.ss.android.socialbase.basenetwork_ttnet.core.CronetDependAdapter
import com.ss.android.socialbase.basenetwork_ttnet.core.IIPsChangedListener
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetApiHook
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetClient
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetCookieShareInterceptor
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetDepend
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetMonitorHook
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter
import com.ss.android.socialbase.basenetwork_ttnet.utils.TTNetApiCheckUtils
import com.evsaria.android.shell.applog.AppLogInitializer
import com.evsaria.android.utils.CancelableTaskManager
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

class TTNetClientFactory : IHttpClientFactory {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only when the adapter has an appContext. The background init task is committed only when
     * this is non-null.
     */
    private var context: Context? = null
    private var dependAdapter: TTNetDependAdapter? = null
    /**
     * Caches the process name. An empty value means not yet read or a failed read, so a failed
     * read is tried again on the next call.
     */
    private var processName = ""

    /**
     * Returns the PatchProxy result when it is supported. Otherwise it wraps whatever
     * dependAdapter holds, which may be null.
     */
    override fun createHttpClient(): IHttpBaseClient? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 20484)
        return if (proxy.isSupported) {
            proxy.result as IHttpBaseClient?
        } else TTNetClient(dependAdapter)
    }

    override fun configClient(iNetworkDepend: INetworkDepend?) {

        if (PatchProxy.proxy(arrayOf(iNetworkDepend), this, patchRedirect, false, 20485).isSupported) {
            return
        }
        // The as? cast yields null for any other INetworkDepend, or for null input. The whole
        // setup block below is then skipped.
        dependAdapter = iNetworkDepend as? TTNetDependAdapter
        dependAdapter?.run {
            // TTNet 的 API 检查
            TTNetApiCheckUtils.addApiCheckInterceptor(dependAdapter!!.isApiCheckEnable)

            TTNetInit.setTTNetDepend(TTNetDepend(this))
            CronetDependAdapter.init(this, ipsChangedListener)
            CronetDependAdapter.inJect()
            NetworkParams.setCookieShareInterceptor(TTNetCookieShareInterceptor(this))
            // 第一次请求等待TTnet初始化完成的时间
            TTNetInit.setFirstRequestWaitTime(0)
            if (this.appContext != null) {
                context = dependAdapter!!.appContext.context

            }
            context?.run {
                CancelableTaskManager.inst().commit(object : Runnable {
                    var patchRedirect: ChangeQuickRedirect? = null
                    override fun run() {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(),
                                this,
                                patchRedirect,
                                false,
                                20480
                            ).isSupported
                        ) {
                            return
                        }
                        // Cronet is forced on before the pre-init and tryInitTTNet run.
                        AppConfig.getInstance(context).setForceUseCronet(true)
                        // try pre init cronet
                        try {
                            TTNetInit.preInitCronetKernel()
                        } catch (throwable: Throwable) {
                            Log.e("SuperbTTNetInit", Log.getStackTraceString(throwable))
                        }
                        // Processes whose name contains "miniapp" get TryInitApiHook, whose
                        // onTryInit is empty, and one extra trailing true argument. All other
                        // processes get TTNetApiHook.
                        if (getProcessName().contains("miniapp")) {
                            TTNetInit.tryInitTTNet(
                                context,
                                dependAdapter!!.application,
                                TryInitApiHook(dependAdapter!!),
                                TTNetMonitorHook(context, dependAdapter),
                                dependAdapter!!.commandListener,
                                true,
                                true
                            )
                        } else {
                            TTNetInit.tryInitTTNet(
                                context,
                                dependAdapter!!.application,
                                TTNetApiHook(dependAdapter!!),
                                TTNetMonitorHook(context, dependAdapter),
                                dependAdapter!!.commandListener,
                                true
                            )
                        }
                    }
                })
            }
        }


    }

    fun getProcessName(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 20483)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        if (processName.isNotEmpty()) {
            return processName
        }
        var reader: BufferedReader? = null
        return try {
            // ISO-8859-1 maps each byte to one char. The loop stops at the first 0 byte or at end
            // of stream (-1), so only the first NUL-separated field is kept. Example: bytes
            // "com.x:miniapp\0…" give "com.x:miniapp".
            reader = BufferedReader(InputStreamReader(FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"))
            val name = StringBuilder()
            var c: Int
            while (reader.read().also { c = it } > 0) {
                name.append(c.toChar())
            }
            processName = name.toString()
            processName
        } catch (throwable: Throwable) {
            ""
        } finally {
            // Errors from closing the reader are ignored and do not change the returned name.
            try {
                reader?.close()
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Passes the new and knocked IP lists to AppLogInitializer unchanged.
     */
    private object IpsChangedListener : IIPsChangedListener {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        override fun onChanged(newIps: List<String>, knockedIps: List<String>) {
            if (PatchProxy.proxy(
                    arrayOf(newIps, knockedIps),
                    this,
                    patchRedirect,
                    false,
                    20481
                ).isSupported
            ) {
                return
            }
            AppLogInitializer.updateCustomHeadIps(newIps, knockedIps)
        }
    }

    /**
     * Used only for the miniapp branch of the background init task in configClient.
     */
    private class TryInitApiHook internal constructor(private val dependAdapter: TTNetDependAdapter) :
        TTNetApiHook(dependAdapter) {
        public override fun onTryInit() {
            // miniapp 进程中不做处理
        }
    }

    /**
     * Resolves to the single IpsChangedListener object the first time configClient reads it.
     */
    private val ipsChangedListener by lazy { IpsChangedListener }

}

/*
 * Brings up the Mira plugin framework in two phases. initMira configures it with a child-process
 * name pattern, the stub activity set and the local-test flag, then sets up the audit SDK.
 * startMira adds Retrofit interceptors, starts Mira, installs the Morpheus HTTP client and the
 * ActivityThread hook, and in the main process only, enqueues a launch task. That task registers a
 * device-id listener that sets isDeviceIdAcquired, the flag MorpheusHttpClient checks before it
 * sends anything.
 */
package com.evsaria.android.superb

import android.app.Application
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import com.bytedance.bdauditsdkbase.a
import com.bytedance.bdauditsdkbase.c
import com.bytedance.common.utility.NetworkClient
import com.bytedance.mira.Mira
import com.bytedance.mira.d_2
import com.bytedance.mira.g
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.q
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.util.ToolUtils
import com.ss.android.socialbase.launcher.constants.TaskThreadMode
import com.ss.android.socialbase.launcher.core.LaunchTask
import com.ss.android.socialbase.launcher.depend.ILaunchRunnable
import com.evsaria.android.apidelay.ApiDelayManager
import com.evsaria.android.base.plugin.MorpheusHelper
import com.evsaria.android.business_utils.launch.DelayLevel
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.config.DidAcquiredListener
import com.evsaria.android.utils.AbiUtils
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.InterceptorProvider
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.log.Logger
import okhttp3.FormBody
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadPoolExecutor

object PluginBootstrap {
    private val TAG = PluginBootstrap::class.java.simpleName
    /**
     * Fully qualified stub activity class names, filled once in init and handed to the Mira
     * configuration in initMira.
     */
    private val stubActivities: HashSet<String>

    init {
        stubActivities = HashSet()
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_Standard_Activity_T")
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_Standard_Portrait_Activity")
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_Standard_Activity")
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_Standard_Landscape_Activity")
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_SingleTask_Activity_T")
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_Activity")
        stubActivities.add("com.bykv.vk.openvk.stub.activity.Stub_SingleTask_Activity")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity1")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity2")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity3")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity4")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity5")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity6")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity7")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_SingleTop_Portrait_AppCompatActivity_DramaDetail")
        stubActivities.add("com.bytedance.sdk.dp.stub.activity.Stub_Standard_Portrait_AppCompatActivity_T")
    }

    @JvmStatic
    fun initMira(app: Application) {

        // The pattern accepts word characters, '|' and '.' before ":minigame" plus digits, so
        // "com.evsaria.android:minigame2" matches but "com.evsaria.android:minigame" (no digit)
        // does not.
        Mira.init(
            app, g.a()
                .a("[\\w|.]*:minigame\\d+")    // 小游戏子进程名的匹配规则
                .a(stubActivities)
                .a(ChannelUtil.isLocalTest())
                .a()
        )
        // Audit setup runs inside the same call, right after Mira.init returns.
        initAudit(app)
    }

    @JvmStatic
    fun startMira(app: Application) {
        addInterceptors(app)
        Mira.start()
        initHostHooks(app)
        scheduleUpdateTask(app)
    }

    /**
     * 初始化 BDAudit SDK
     */
    private fun initAudit(app: Application) {
        // The thread pools and callback are registered for every build; the application-level init
        // and the flipped hook run only when AppUtils.isGoogle() is true.
        a.a().a(AuditThreadPools())
        a.a().a(AuditCallback())

        if (AppUtils.isGoogle()) {
            a.a().a(app)
            com.bytedance.mira.plugin.hook.flipped.a.a()
        }
    }

    /**
     * Returns two ThreadPoolExecutors and one ScheduledExecutorService obtained from
     * com.bytedance.platform.godzilla.thread.g; it creates none itself.
     */
    class AuditThreadPools : com.bytedance.bdauditsdkbase.d() {
        override fun a(): ThreadPoolExecutor {
            return com.bytedance.platform.godzilla.thread.g.c()
        }

        override fun b(): ThreadPoolExecutor {
            return com.bytedance.platform.godzilla.thread.g.a()
        }

        override fun c(): ScheduledExecutorService {
            return com.bytedance.platform.godzilla.thread.g.b()
        }

    }

    /**
     * Reports audit errors through Ensure.ensureNotReachHere under the tag "BDAuditSDKException",
     * with the throwable attached when one is given. b() and a(String?) always return true, c()
     * follows the local-test channel and d() follows the Google flavor.
     */
    class AuditCallback : c() {
        override fun b(): Boolean {
            return true
        }

        override fun a(e: Throwable?) {
            if (e == null) {
                com.bytedance.crash.Ensure.ensureNotReachHere("BDAuditSDKException")
            } else {
                com.bytedance.crash.Ensure.ensureNotReachHere(e, "BDAuditSDKException")
            }
        }

        override fun a(state: String?): Boolean {
            return true
        }

        /**
         * A null state is not logged but is still passed to super.b.
         */
        override fun b(state: String?) {
            if (state != null) {
                ALog.i("BDAuditSDK", state)
            }
            super.b(state)
        }

        override fun c(): Boolean {
            return ChannelUtil.isLocalTest()
        }

        override fun d(): Boolean {
            return AppUtils.isGoogle()
        }

    }

    private fun addInterceptors(app: Application) {
        // The provider's interceptor is added before HostAbiInterceptor, so the two are registered
        // in that order.
        RetrofitUtils.addInterceptor(InterceptorProvider.getInterceptor())
        RetrofitUtils.addInterceptor(HostAbiInterceptor())
    }

    private fun initHostHooks(app: Application) {
        com.bytedance.morpheus.d.a(MorpheusHttpClient(app))
        MorpheusHelper.init(app)

        // The hook is installed last, after the HTTP client and MorpheusHelper are set up.
        Mira.setActivityThreadHInterceptor(ActivityHookCallback)
    }

    /**
     * a() sends nothing and returns null until the device-id listener has set isDeviceIdAcquired
     * and TeaAgent reports a non-empty server device id. Only after both hold does it post the
     * content through NetworkClient's default instance.
     */
    class MorpheusHttpClient(private val application: Application) : com.bytedance.morpheus.mira.a_2() {
        override fun b(): Application {
            return application
        }

        @Throws(Exception::class)
        override fun a(type: Int, url: String, content: ByteArray, contentType: String): String? {
            if (!isDeviceIdAcquired || TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                return null
            }

            return NetworkClient.getDefault().post(url, content, true, contentType, true)
        }
    }

    /**
     * Adds a host_abi parameter to requests whose path starts with "/api/plugin/config/v2". A
     * FormBody is rebuilt with the parameter appended; any other body keeps its content and gets
     * host_abi as a URL query parameter instead. A null path becomes "" and never matches, and a
     * null request falls through to chain.proceed.
     */
    class HostAbiInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
            val request = chain.request()
            if (request != null) {
                val host = request.host
                var path = request.path
                path = path ?: ""
                if (path.startsWith("/api/plugin/config/v2")) {
                    if (request.requestBody is FormBody) {
                        val builder = FormBody.Builder()
                        val body = request.requestBody as FormBody

                        // Names and values are copied with their encoded forms through addEncoded,
                        // so values that are already escaped are not escaped a second time.
                        val size = body.size
                        for (index in 0 until size) {
                            builder.addEncoded(body.encodedName(index), body.encodedValue(index))
                        }
                        builder.addEncoded("host_abi", AbiUtils.getHostAbi())

                        val newBody = q.a(builder.build())

                        return chain.proceed(
                            request.newBuilder()
                                .post(newBody).build()
                        )
                    } else {
                        // For example, ".../api/plugin/config/v2?aid=1" becomes
                        // ".../api/plugin/config/v2?aid=1&host_abi=" followed by the value from
                        // AbiUtils.getHostAbi().
                        val uri = Uri.parse(request.url).buildUpon()
                            .appendQueryParameter("host_abi", AbiUtils.getHostAbi())
                            .build()

                        return chain.proceed(
                            request.newBuilder()
                                .url(uri.toString()).build()
                        )
                    }
                }
            }

            return chain.proceed(chain.request())
        }

    }

    object ActivityHookCallback : d_2 {
        /**
         * Every message goes to SharedPreferencesUtil.handleHCallback, and the method then always
         * returns false.
         */
        override fun a(msg: Message): Boolean {
            SharedPreferencesUtil.handleHCallback(msg)
            return false
        }
    }

    /**
     * Starts false and is only ever set to true, by the DidAcquiredListener in PluginUpdateTask;
     * it is never reset.
     */
    private var isDeviceIdAcquired = false

    private fun scheduleUpdateTask(app: Application) {
        // In any other process nothing is scheduled, so isDeviceIdAcquired stays false and
        // MorpheusHttpClient keeps returning null.
        if (!ToolUtils.isMainProcess(app)) {
            return
        }

        // The task sits behind the main-focus barrier and runs only after the load_async_settings
        // task, on a CPU-intensive thread.
        LaunchTask.with(app)
            .barrier(R.string.barrier_main_focus)
            .id(R.string.update_plugin)
            .name("updatePlugin")
            .preTasks(R.string.load_async_settings)
            .threadMode(TaskThreadMode.CPU_INTENSIVE)
            .launchRunnable(PluginUpdateTask(app))
            .enqueue()
    }

    /**
     * Registers the device-id listener, either at once or deferred. When AppLogService.get() is
     * null, no listener is registered and the flag never becomes true.
     */
    class PluginUpdateTask(private val application: Application) : ILaunchRunnable {
        override fun run() {
            val task = Runnable {
                if (AppLogService.get() != null) {
                    AppLogService.get().registerDidAcquiredListener(object : DidAcquiredListener {
                        override fun onAcquired() {
                            try {
                                // The flag is set before onNetworkAvailable, so posts made during
                                // that call pass the flag check. If onNetworkAvailable throws, the
                                // exception is only logged and the flag stays true.
                                isDeviceIdAcquired = true
                                MorpheusHelper.onNetworkAvailable(application)
                            } catch (throwable: Throwable) {
                                Logger.e(TAG, "checkPlugin failed", throwable)
                            }

                        }
                    })
                }
            }
            // When ApiDelayManager.plugin is set, registration is deferred under the key "plugin"
            // until the AFTER_FEED_FIRST_REFRESH_6S level; otherwise it runs right away on the
            // launch task's thread.
            if (ApiDelayManager.plugin) {
                LaunchTaskScheduler.schedule("plugin", DelayLevel.AFTER_FEED_FIRST_REFRESH_6S, task, true)
            } else {
                task.run()
            }

        }
    }
}

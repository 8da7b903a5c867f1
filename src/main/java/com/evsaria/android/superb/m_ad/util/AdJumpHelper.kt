/*
 * Decides where an ad click leads and launches it. onAdClick reports and logs the click, then
 * tries an in-app goods route, then an ad detail screen, and otherwise falls through to jumpToAd.
 * jumpToAd chooses between opening the URL directly, a tracked deep link and the in-app landing
 * page. openUrl does the launch by scheme: web URLs go to AdBrowserActivity, local schemes go
 * through SmartRouter, and everything else becomes an Intent, with launch by package as the last
 * fallback. A successful tracked deep link schedules DeeplinkCheckTask on the shared main-thread
 * handler 5 seconds later. Most methods first call PatchProxy.proxy and, when it reports
 * isSupported, return its result instead of running their own body.
 */
package com.evsaria.android.superb.m_ad.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.SmartRouter
import com.ss.android.ad.utils.HttpUtils
import com.ss.android.ad.utils.ToolUtils
import com.ss.android.socialbase.permission.PermissionsHelper
import com.ss.android.socialbase.permission.PermissionsRequest
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.m_ad.AdApiUrls
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.view.AdBrowserActivity
import com.evsaria.android.superb.m_ad.view.AdDetailActivity
import com.evsaria.android.uikit.base.ToastManager
import org.json.JSONObject
import java.net.URLEncoder
import java.util.HashSet
import java.util.WeakHashMap

object AdJumpHelper {
    /**
     * Returns the object itself, so callers can reach it through an instance accessor.
     */
    val instance: AdJumpHelper get() = this


    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Bound to the main looper, so the delayed DeeplinkCheckTask always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Plain holder that is set from outside; within this object only getAdService reads it.
     */
    private var adService: AdActionHandler? = null
    fun getAdService(): AdActionHandler? = adService
    fun setAdService(service: AdActionHandler?) {
        adService = service
    }

    /**
     * Keyed by ad name. Because it is a WeakHashMap, an entry can vanish once its key string is no
     * longer strongly referenced, and the next call for that name then draws a fresh score.
     */
    private var adScoreCache = WeakHashMap<String, Float>()

    /**
     * 获取广告评分（4.0-4.9），按广告名缓存
     */
    fun getAdScore(adName: String): Float {
        // A score is drawn once per name and reused for as long as its cache entry lives.
        val result = PatchProxy.proxy(arrayOf<Any?>(adName), this, changeQuickRedirect, false, 26822)
        if (result.isSupported) {
            return result.result as Float
        }
        val cache = adScoreCache[adName]
        if (cache != null) {
            return cache
        } else {
            // Math.random() lies in [0,1), so the product lies in [40,50), and truncation leaves
            // one decimal from 4.0 to 4.9. For example, 0.37 gives 43.7, which truncates to 43 and
            // returns 4.3.
            val score = ((Math.random() + 4.0) * 10).toInt() / 10.0F
            adScoreCache[adName] = score
            return score
        }
    }

    /**
     * 从非 opaque 的 URI 中读取整型 activity_trans_type 参数，存在时写入 Intent 扩展。
     */
    private fun putTransTypeExtra(intent: Intent?, uri: Uri?) {
        if (PatchProxy.proxy(arrayOf<Any?>(intent, uri), this, changeQuickRedirect, false, 26827).isSupported) {
            return
        }
        // A null intent is ignored, and so is a null or opaque uri.
        if (intent == null) return
        val parsed = uri?.takeIf { it.isOpaque.not() }
            ?.getQueryParameter("activity_trans_type")
            ?.toIntOrNull()
        if (parsed != null) {
            intent.putExtra("activity_trans_type", parsed)
        }
    }

    /**
     * 打开 URL（支持 http/https/app scheme），替换 backUrl 占位符；无法打开时按包名拉起应用。
     */
    fun openUrl(context: Context?, url: String?, packageName: String? = null): JumpResult {
        // Tries the launch routes in order and returns at the first one that starts something. Any
        // exception, a null context, or a blank URL with no launchable package yields
        // JumpResult(false).
        val result = PatchProxy.proxy(arrayOf<Any?>(context, url, packageName), this, changeQuickRedirect, false, 26815)
        if (result.isSupported) {
            return result.result as JumpResult
        }
        try {
            if (context != null) {
                // Replaces any __back_url__ placeholder with the encoded back-flow URL before the
                // scheme is inspected.
                val newUrl = encodeBackUrl(url)
                if (newUrl != null && newUrl.length > 0) {
                    if (HttpUtils.isHttpUrl(newUrl)) {
                        // 站内浏览器打开
                        AdBrowserActivity.openUrl(context, newUrl)
                        return JumpResult(true, "jump_web")
                    }
                    val uri = Uri.parse(newUrl)
                    var scheme = uri.scheme
                    if (isAppScheme(scheme)) {
                        // 重写 scheme，以便站内路由打开
                        val appSchemeUri = uri.buildUpon().scheme(AdApiUrls.appScheme).build()
                        val appSchema = appSchemeUri.toString()
                        if (SmartRouter.canOpen(appSchema)) {
                            SmartRouter.buildRoute(context, appSchema).open()
                            return JumpResult(true, "jump_schema", scheme?.startsWith(AdApiUrls.appScheme) == true)
                        }
                    }
                    // tel opens the dialer, intent URLs are parsed into the full Intent they
                    // describe, and every other scheme becomes a plain ACTION_VIEW on the URI.
                    var intent: Intent = when (scheme) {
                        "tel" -> Intent(Intent.ACTION_DIAL, uri)
                        "intent" -> Intent.parseUri(newUrl, Intent.URI_INTENT_SCHEME)
                        else -> Intent(Intent.ACTION_VIEW).setData(uri)
                    }
                    // An Intent parsed from an intent URL is checked before anything is launched.
                    // A rejection ends the method at once, without trying the package fallback.
                    if ("intent" == scheme) {
                        // intent scheme 需目标可导出且动作不在禁止列表中
                        if (!canResolveExternally(context, intent)) {
                            return JumpResult(false)
                        }
                    }
                    // 先走应用自有 SDK 通道
                    if (scheme?.startsWith("snssdk") == true) {
                        // For these schemes, a separate Intent whose action is built from the
                        // scheme name is tried first. It shadows the outer intent, which is still
                        // tried below when ToolUtils.isInstalledApp rejects this one.
                        val intent = Intent("com.ss.android.sdk." + scheme)
                        if (ToolUtils.isInstalledApp(context, intent)) {
                            intent.putExtra("open_url", newUrl)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putTransTypeExtra(intent, uri)
                            context.startActivity(intent)
                            return JumpResult(true, "jump_schema")
                        }
                    }
                    // The Intent is started only when ToolUtils.isInstalledApp accepts it. It
                    // carries the final URL as open_url and FLAG_ACTIVITY_NEW_TASK, which Android
                    // requires when context is not an Activity.
                    if (ToolUtils.isInstalledApp(context, intent)) {
                        intent.putExtra("open_url", newUrl)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putTransTypeExtra(intent, uri)
                        context.startActivity(intent)
                        return JumpResult(true, "jump_schema", scheme?.startsWith(AdApiUrls.appScheme) == true)
                    }
                }
                // 按包名拉起已安装的应用
                if (!packageName.isNullOrEmpty() && ToolUtils.isInstalledApp(context, packageName)) {
                    // Reached when the URL was blank or no route above launched anything; the
                    // package's launch Intent is started with start_only_for_android set.
                    val intent = ToolUtils.getLaunchIntentForPackage(context, packageName)
                    if (intent != null) {
                        intent.putExtra("start_only_for_android", true)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        return JumpResult(true, "jump_schema")
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from parsing or starting activities, such as a malformed intent URL or a
            // missing activity, are printed and reported, and the method then returns failure.
            e.printStackTrace()
            ExceptionMonitor.ensureNotReachHere(e)
        }
        return JumpResult(false)
    }

    private fun canResolveExternally(context: Context, intent: Intent): Boolean {
        // Accepts an Intent only if it resolves to an exported activity and its action is not one
        // of the listed chooser, send or capture actions.
        val result = PatchProxy.proxy(arrayOf<Any?>(context, intent), this, changeQuickRedirect, false, 26813)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val resolveInfo = intent.resolveActivityInfo(context.packageManager, PackageManager.MATCH_DEFAULT_ONLY)
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept CATEGORY_DEFAULT, which
        // startActivity adds for implicit intents.
        if (resolveInfo == null || !resolveInfo.exported) {
            return false
        }
        // 不允许通过 intent scheme 拉起的动作
        val disallowedActions = HashSet<String>()
        disallowedActions += "android.intent.action.CHOOSER"
        disallowedActions += "android.intent.action.SEND"
        disallowedActions += "android.intent.action.SEND_MULTIPLE"
        disallowedActions += "android.media.action.IMAGE_CAPTURE"
        disallowedActions += "android.media.action.IMAGE_CAPTURE_SECURE"
        disallowedActions += "android.media.action.VIDEO_CAPTURE"
        // A null action is not in the set, so an intent without an action passes. An intent URL
        // with action=android.intent.action.SEND is rejected.
        return !disallowedActions.contains(intent.action)
    }

    fun isAppScheme(scheme: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(scheme), this, changeQuickRedirect, false, 26820)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // These three schemes are the ones openUrl rewrites to AdApiUrls.appScheme and jumpToAd
        // opens directly, without deep-link tracking.
        return scheme == "sslocal" || scheme == "localsdk" || scheme == AdApiUrls.appScheme
    }

    /**
     * 跳转到广告（含站内 deeplink 优先 + app 调起 + H5 落地页回退）
     */
    fun jumpToAd(context: Context?, model: AdModel, eventTag: String, refer: String, isShareScene: Boolean = false): JumpResult {
        // With a null context nothing is reported and the result is a failure. Otherwise a route
        // is always attempted, with the landing page as the last resort.
        val result = PatchProxy.proxy(arrayOf<Any?>(context, model, eventTag, refer, (if (isShareScene) 1 else 0).toByte()), this, changeQuickRedirect, false, 26823)
        if (result.isSupported) {
            return result.result as JumpResult
        }
        if (context != null) {
            AdCellHelper.reportAdClick(model)
            val originOpenUrl = model.openUrl ?: ""
            // A matching goods route takes priority over everything else, including the share
            // scene; selfSchema is derived from the original URL's scheme.
            if (tryOpenEcGoodsDetail(context, model)) {
                val uri = Uri.parse(originOpenUrl)
                val isAppScheme = uri != null && uri.scheme?.startsWith(AdApiUrls.appScheme) == true
                return JumpResult(true, "jump_schema", isAppScheme)
            }
            AdModelPreparer.prepare(model)
            // Outside the share scene, local-scheme and http(s) URLs are handed straight to
            // openUrl. Their result, even a failure, is returned as is, with no landing-page
            // fallback and no deep-link check.
            if (!isShareScene) {
                val uri = Uri.parse(originOpenUrl)
                val isDirectAppScheme = isAppScheme(uri.scheme)
                val isH5 = HttpUtils.isHttpUrl(originOpenUrl)
                if (isDirectAppScheme || isH5) {
                    return openUrl(context, buildOpenUrl(originOpenUrl, eventTag, refer, model))
                }
            }
            // 站内 deepLink 触发流程
            val needHandleDeepLink = !isShareScene && originOpenUrl.isNotEmpty()
            // Any other non-empty URL is treated as a deep link; when it fails, the landing page
            // opens with needRetry true, so open_url_h5 is posted. An empty URL or the share scene
            // goes straight to the landing page, and of those two only the share scene posts that
            // event.
            if (needHandleDeepLink) {
                val success = openDeepLink(context, originOpenUrl, eventTag, refer, model)
                if (!success.isSuccess()) {
                    return openLandingPage(context, model, needHandleDeepLink, isShareScene, eventTag, refer)
                }
                return success
            } else {
                return openLandingPage(context, model, needHandleDeepLink, isShareScene, eventTag, refer)
            }
        }
        return JumpResult(false)
    }

    private fun tryOpenEcGoodsDetail(context: Context?, model: AdModel?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, model), this, changeQuickRedirect, false, 26817)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (context != null && model != null) {
            var builder = model.openUrl ?: ""
            if (AdModel.isJumpECGoodsDetail(model)) {
                if (model.logExtra?.length ?: 0 > 0) {
                    if (!builder.endsWith("&")) {
                        builder += "&"
                    }
                    builder += "log_extra=${URLEncoder.encode(model.logExtra, "UTF-8")}"
                }
                if (SmartRouter.canOpen(builder)) {
                    SmartRouter.buildRoute(context, builder).open()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Opens the URL with the back-flow parameters filled in. Only on success does it post
     * open_url_app, record the click with DeepLinkInterceptor and schedule the check, so a failed
     * launch leaves no pending task.
     */
    private fun openDeepLink(context: Context, originUrl: String, eventTag: String, refer: String, model: AdModel): JumpResult {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, originUrl, eventTag, refer, model), this, changeQuickRedirect, false, 26818)
        if (result.isSupported) {
            return result.result as JumpResult
        }
        val deepLinkResult = openUrl(context, buildOpenUrl(originUrl, eventTag, refer, model))
        if (deepLinkResult.isSuccess()) {
            AdEventReporter.postAdEvent(model, eventTag, "open_url_app", refer)
            // The same uptimeMillis value is handed to DeepLinkInterceptor and to the task, which
            // passes it back to DeepLinkInterceptor.matchesAd.
            val clickTime = SystemClock.uptimeMillis()
            DeepLinkInterceptor.recordAdClick(model, eventTag, refer, clickTime)
            mainHandler.postDelayed(DeeplinkCheckTask(model, clickTime, eventTag, refer), 5 * 1000L)
        }
        return deepLinkResult
    }

    /**
     * deeplink 唤起 5s 后的结果判定 task
     */
    class DeeplinkCheckTask(
        private val model: AdModel,
        private val startTime: Long,
        private val tag: String,
        private val refer: String
    ) : Runnable {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Starts from success and can mark failure only when the app is in the foreground and at
         * least 5000 ms have passed since ActivityLifecycleTracker.stoppedTime. In that case it
         * fails if DeepLinkInterceptor.matchesAd rejects the click, or if the tracker is not
         * paused and at least 5000 ms have passed since pausedTime. In the background the result
         * is always success. For example, a run at 20000 with stoppedTime 18000 gives 2000 ms, so
         * success is posted.
         */
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26812).isSupported) {
                return
            }
            var success = true
            val currentTime = SystemClock.uptimeMillis()
            val foreground = ActivityLifecycleTracker.isForeground
            val backRecentlyAndExceeds5sOrPaused = currentTime - ActivityLifecycleTracker.stoppedTime >= 5 * 1000
            if (foreground && backRecentlyAndExceeds5sOrPaused) {
                if (!DeepLinkInterceptor.matchesAd(model, startTime)) {
                    success = false
                } else {
                    val backRecentlyAndExceeds5sOrPausedCheck = !ActivityLifecycleTracker.isPaused
                        && currentTime - ActivityLifecycleTracker.pausedTime >= 5 * 1000
                    if (backRecentlyAndExceeds5sOrPausedCheck) {
                        success = false
                    }
                }
            }

            // Exactly one of deeplink_success or deeplink_failed is posted per scheduled task.
            AdEventReporter.postAdEvent(
                model, tag,
                if (success) "deeplink_success" else "deeplink_failed",
                refer
            )
        }
    }

    /**
     * Always opens the ad in the in-app browser and reports success; open_url_h5 is posted only
     * after a failed deep link or in the share scene.
     */
    private fun openLandingPage(context: Context, model: AdModel, needRetry: Boolean, isShareScene: Boolean, eventTag: String, refer: String): JumpResult {
        val result = PatchProxy.proxy(arrayOf<Any?>(context, model, (if (needRetry) 1 else 0).toByte(), (if (isShareScene) 1 else 0).toByte(), eventTag, refer), this, changeQuickRedirect, false, 26829)
        if (result.isSupported) {
            return result.result as JumpResult
        }
        AdBrowserActivity.openAdInBrowser(context, model, "landing_ad")
        if (needRetry || isShareScene) {
            AdEventReporter.postAdEvent(model, eventTag, "open_url_h5", refer)
        }
        return JumpResult(true, "jump_web")
    }

    /**
     * When the URL contains __back_url__, every occurrence is replaced with the URL-encoded
     * back-flow URL carrying ad_tag, ad_id, ad_refer, ad_log_extra and render_type; a null or
     * empty eventTag becomes embeded_ad. Without the placeholder, or if encoding throws, the input
     * is returned unchanged, possibly null.
     */
    private fun buildOpenUrl(originOpenUrl: String?, eventTag: String?, refer: String?, model: AdModel): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(originOpenUrl, eventTag, refer, model), this, changeQuickRedirect, false, 26816)
        if (result.isSupported) {
            return result.result as String?
        }
        val tag = if (eventTag == null || eventTag.length <= 0) "embeded_ad" else eventTag
        val origin = originOpenUrl ?: ""
        if (origin.isNotEmpty() && origin.contains("__back_url__")) {
            val builder = UrlBuilder(AdApiUrls.backFlowUrl)
            builder.addParam("ad_tag", tag)
            builder.addParam("ad_id", model.id)
            builder.addParam("ad_refer", refer)
            builder.addParam("ad_log_extra", model.logExtra ?: "")
            builder.addParam("render_type", model.innerRenderType)
            try {
                val backUrl = URLEncoder.encode(builder.build(), "UTF-8")
                return origin.replace("__back_url__", backUrl)
            } catch (e: Exception) {
                e.printStackTrace()
                ExceptionMonitor.ensureNotReachHere(e)
                return originOpenUrl
            }
        }
        return originOpenUrl
    }

    /**
     * Performs the same placeholder replacement as buildOpenUrl, but with the bare back-flow URL
     * and no ad parameters. URLs that already went through buildOpenUrl no longer contain the
     * placeholder and pass through unchanged.
     */
    private fun encodeBackUrl(url: String?): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 26828)
        if (result.isSupported) {
            return result.result as String?
        }
        val origin = url ?: ""
        if (origin.isNotEmpty() && origin.contains("__back_url__")) {
            try {
                val backUrl = URLEncoder.encode(AdApiUrls.backFlowUrl, "UTF-8")
                return origin.replace("__back_url__", backUrl)
            } catch (e: Exception) {
                ExceptionMonitor.ensureNotReachHere(e)
                return url
            }
        }
        return url
    }

    /**
     * 统一广告点击入口：上报点击 → 判断电商商品详情 → 必要时进广告详情页 → 否则跳转
     */
    fun onAdClick(context: Context?, config: JumpConfig, action: String = "click", extras: JSONObject? = null) {
        // A feed cell without an ad model is ignored entirely, with nothing reported or logged.
        if (PatchProxy.proxy(arrayOf<Any?>(context, config, action, extras), this, changeQuickRedirect, false, 26819).isSupported) {
            return
        }
        // 无广告信息时不处理
        val adModel = config.feedCell.adInfo?.adModel ?: return
        AdCellHelper.reportAdClick(adModel)
        AdModelPreparer.prepare(adModel)
        AdEventReporter.logClickEvent(adModel, config.eventTag, config.refer, action, extras)
        // 判断是否跳转到电商商品详情页，如果跳转了这里就 return
        if (tryOpenEcGoodsDetail(context, adModel)) {
            return
        }
        // 检查是否需要进入广告详情页
        val isVideoAd = AdCellHelper.isVideoAd(config.feedCell)
        // Going to the detail screen requires config.goDetail, plus either a video ad or an
        // interactive ad opened from comments or video detail. With a null context the detail
        // screen is skipped and jumpToAd returns failure.
        val needGoDetail = config.goDetail && (
            isVideoAd
                || (adModel.canInteract && (config.goDetailFromComment || config.goDetailFromVideoDetail))
            )
        if (context != null && needGoDetail) {
            AdDetailActivity.start(context, config)
            return
        }
        // The JumpResult is discarded, and this entry point never uses the share scene.
        jumpToAd(context, adModel, config.eventTag, config.refer, false)
    }

    /**
     * 申请存储读取权限，已授予或授权后执行 runnable
     */
    fun runWithStoragePermission(activity: Activity, runnable: Runnable) {
        // If the permission is already held, the runnable runs at once on the calling thread.
        // Otherwise it runs only from PermissionCallback after a grant, and a denial shows a toast
        // instead.
        if (PatchProxy.proxy(arrayOf<Any?>(activity, runnable), this, changeQuickRedirect, false, 26826).isSupported) {
            return
        }
        if (!PermissionsHelper.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsRequest.with(activity).request(PermissionCallback(activity, runnable), Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            runnable.run()
        }
    }

    /**
     * Routes the permission result back to the caller: a grant runs the stored runnable, and a
     * denial shows the permission-denied toast on the stored activity.
     */
    class PermissionCallback(private val activity: Activity, private val runnable: Runnable) : IPermissionRequestListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onPermissionDenied(vararg permissions: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, changeQuickRedirect, false, 26811).isSupported) {
                return
            }
            ToastManager.showSystemToast(activity, R.string.ad_download_permission_denied)
        }

        override fun onPermissionsGrant(vararg permissions: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(permissions), this, changeQuickRedirect, false, 26810).isSupported) {
                return
            }
            runnable.run()
        }
    }

    /**
     * 跳转结果类型
     */
    class JumpResult(private val success: Boolean, private val type: String) {

        /**
         * Defaults the type to jump_web, so JumpResult(false) also carries that type.
         */
        constructor(success: Boolean): this(success, "jump_web")

        /**
         * This body runs after the primary constructor and the isSelfSchema initializer, so the
         * default does not overwrite the assigned value.
         */
        constructor(success: Boolean, type: String, selfSchema: Boolean): this(success, type) {
            isSelfSchema = selfSchema
        }

        /**
         * Stays false unless the three-argument constructor sets it.
         */
        private var isSelfSchema: Boolean = false
        fun isSuccess(): Boolean {
            return success
        }

        fun isSelfSchema(): Boolean {
            return isSelfSchema
        }

        fun getType(): String = type
    }
}

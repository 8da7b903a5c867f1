/*
 * Launches a WeChat mini program for an ad, either from a feed cell wrapper (openMiniApp) or from
 * a bare AdModel (openMiniAppWithModel), and sends the user to the ad's detail or landing jump
 * whenever a step fails. Each entry logs a click, checks the ad's mini-program settings, then
 * commits a task that POSTs the advertiser and site ids to the wcMiniAppSdk URL and reads userName
 * and path from the JSON reply. The launch step builds an IWXAPI through the account service,
 * sends a WXLaunchMiniProgram request and posts a delayed message to a main-looper handler.
 * handleMsg later uses ActivityLifecycleTracker to decide whether the launch counts as a success
 * or needs the fallback. Every outcome is reported twice, as an AppLog event and as an APM monitor
 * event.
 */
package com.evsaria.android.superb.m_ad.wc_miniapp

import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.bytedance.apm.ApmAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.auth.WxAuthApi
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.WcMiniAppInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.util.ActivityLifecycleTracker
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * @className: WcMiniAppLauncher
 * @classDescription: 拉起微信小游戏启动器
 */
class WcMiniAppLauncher : WeakHandler.IHandler {
    /**
     * changeQuickRedirect is a shared static hook. While it is null, every method runs its own
     * body. Once it is set, each method first passes its arguments and a fixed id to
     * PatchProxy.proxy. If the result reports isSupported, the method returns that result, or just
     * returns, instead of running the body.
     */
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Caches the account-side WeChat API manager on the first launch that looks one up. A null
     * lookup is stored too, so the service is asked again on the next launch.
     */
    private var wxApiManager: WxAuthApi? = null
    /**
     * Main-looper handler that carries the delayed launch check back to handleMsg. It is created
     * lazily on the first launch, so the check runs on the main thread even when the launch ran
     * inside a committed task.
     */
    private val handle: WeakHandler by lazy {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(0)
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27241)
            if (result.isSupported) {
                return@lazy result.result as WeakHandler
            }
        }
        WeakHandler(Looper.getMainLooper(), this)
    }

    /**
     * Entry point for a feed cell. The click is logged before any check, so each call produces a
     * click event and later a failure or success event. Every path of the body returns true,
     * fallbacks included, so callers learn only that the click was handled, not whether WeChat
     * opened.
     */
    fun openMiniApp(data: MiniAppCellArgs): Boolean {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(1)
            argsArray[0] = data
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27246)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // When the cell carries no ad model, cellId falls back to 0, the ad id to 0 and renderType
        // to RENDER_TYPE_NATIVE, so logging still has values to send.
        val cellId = data.feedCell?.cellId ?: 0L
        val adInfo = data.feedCell.adInfo
        val adModel = adInfo?.adModel
        val wcMiniAppInfo = adModel?.wxMiniAppInfo
        val logExtra = adModel?.logExtra
        val adId = adModel?.id ?: 0L
        val renderType = adModel?.innerRenderType ?: AdInfo.RENDER_TYPE_NATIVE
        val refer = data.logRefer ?: ""
        val tag = data.logTag ?: ""
        logOpenWeChatClick(cellId, adId, refer, tag, wcMiniAppInfo, logExtra, renderType)
        // Both the info object and the stricter cell check must pass. Otherwise the cell goes
        // straight to the detail page with error code 2.
        if (wcMiniAppInfo != null && isValidWcMiniAppCell(data)) {
            val wcMiniAppSdk = wcMiniAppInfo.wcMiniAppSdk
            if (wcMiniAppSdk.isNullOrEmpty()) {
                //橘子建站地址为空
                fallbackToDetail(data, 1, "wcMiniAppSdk为空")
                return true
            }

            // The request and the launch run inside a task committed to CancelableTaskManager.
            // openMiniApp returns true right after the commit rather than waiting for the reply.
            CancelableTaskManager.inst().commit {
                if (null != changeQuickRedirect) {
                    val argsArray = arrayOfNulls<Any>(0)
                    val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27242)
                    if (result.isSupported) {
                        return@commit
                    }
                }
                val headers = ArrayList<HttpHeader>()
                headers.add(HttpHeader("Content-Type", "application/json"))
                // The body is a JSON object with adv_id, site_id, page_url and log_extra. Missing
                // values are sent as empty strings, and toByteArray encodes the text as UTF-8.
                val params = JSONObject()
                params.put("adv_id", wcMiniAppInfo.advId ?: "")
                params.put("site_id", wcMiniAppInfo.siteId ?: "")
                params.put("page_url", adModel?.webUrl ?: "")
                params.put("log_extra", adModel?.logExtra ?: "")
                // wcMiniAppSdk itself is the POST target. requestTimeout is read from settings on
                // each call, so a changed setting applies to the next request.
                val result = NetworkSender.doPostWithOutParser(wcMiniAppSdk, headers, params.toString().toByteArray(), requestTimeout)
                // An empty reply string counts as a failed request (error code 1), and no launch
                // is attempted.
                if (result.isEmpty()) {
                    //橘子请求无返回
                    fallbackToDetail(data, 1, "result为空")
                    return@commit
                }
                try {
                    // A reply that is not JSON throws here and lands in the catch with error code
                    // 1. A missing data object or missing keys do not fail: for example,
                    // {"data":{}} gives an empty userName and path, and the launch is still
                    // attempted with them.
                    val obj = JSONObject(result)
                    val resultData = obj.optJSONObject("data")
                    val userName = resultData?.optString("userName", "") ?: ""
                    val path = resultData?.optString("path", "") ?: ""
                    // launchWeChatWithCell reports its own failures with code 2. Anything it lets
                    // escape is caught below and reported with code 1.
                    launchWeChatWithCell(userName, path, data)
                } catch (e: Throwable) {
                    //橘子解析异常
                    fallbackToDetail(data, 1, "解析橘子建站数据异常，${e.message}")
                    return@commit
                }
            }
            return true

        } else {
            //下发的数据不符合预期
            fallbackToDetail(data, 2, "下发的数据不符合预期")
            return true
        }
    }

    /**
     * Same flow as openMiniApp, for callers that hold only an AdModel. With no feed cell, the ad
     * id is logged as both the cell id and the ad id. Fallbacks go through
     * fallbackToDetailWithModel and AdJumpHelper.jumpToAd instead of a detail JumpConfig.
     */
    fun openMiniAppWithModel(tag: String, refer: String, adModel: AdModel): Boolean {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(3)
            argsArray[0] = tag
            argsArray[1] = refer
            argsArray[2] = adModel
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27248)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val wcMiniAppInfo = adModel.wxMiniAppInfo
        val logExtra = adModel.logExtra
        val adId = adModel.id
        logOpenWeChatClick(adId, adId, refer, tag, wcMiniAppInfo, logExtra, adModel.innerRenderType)
        if (wcMiniAppInfo != null && isValidWcMiniApp(adModel)) {
            val wcMiniAppSdk = wcMiniAppInfo.wcMiniAppSdk
            if (wcMiniAppSdk.isNullOrEmpty()) {
                //橘子建站地址为空
                fallbackToDetailWithModel(tag, refer, adModel, 1, "wcMiniAppSdk为空")
                return true
            }

            // Runs the same request, empty-reply check and parsing as the cell path, with every
            // failure routed to fallbackToDetailWithModel.
            CancelableTaskManager.inst().commit {
                if (null != changeQuickRedirect) {
                    val argsArray = arrayOfNulls<Any>(0)
                    val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27243)
                    if (result.isSupported) {
                        return@commit
                    }
                }
                val headers = ArrayList<HttpHeader>()
                headers.add(HttpHeader("Content-Type", "application/json"))
                val params = JSONObject()
                params.put("adv_id", wcMiniAppInfo.advId ?: "")
                params.put("site_id", wcMiniAppInfo.siteId ?: "")
                params.put("page_url", adModel.webUrl ?: "")
                params.put("log_extra", adModel.logExtra ?: "")
                val result = NetworkSender.doPostWithOutParser(wcMiniAppSdk, headers, params.toString().toByteArray(), requestTimeout)
                if (result.isEmpty()) {
                    //橘子请求无返回
                    fallbackToDetailWithModel(tag, refer, adModel, 1, "result为空")
                    return@commit
                }
                try {
                    val obj = JSONObject(result)
                    val data = obj.optJSONObject("data")
                    val userName = data?.optString("userName", "") ?: ""
                    val path = data?.optString("path", "") ?: ""
                    launchWeChatWithModel(tag, refer, userName, path, adModel)
                } catch (e: Throwable) {
                    //橘子解析异常
                    fallbackToDetailWithModel(tag, refer, adModel, 1, "解析橘子建站数据异常，${e.message}")
                    return@commit
                }
            }
            return true

        } else {
            //下发的数据不符合预期
            fallbackToDetailWithModel(tag, refer, adModel, 2, "下发的数据不符合预期")
            return true
        }
    }

    /**
     * Accepts a cell only when its ad carries mini-program info with wcAppType 1, a non-empty
     * wcMiniAppSdk, wcSkipType 2, wcOpenMethod 1, and non-empty advId and siteId. For example,
     * wcSkipType 2 with wcOpenMethod 0 returns false, which openMiniApp turns into a code-2
     * fallback. The rules match isValidWcMiniApp; only the path to the info object differs.
     */
    private fun isValidWcMiniAppCell(cell: MiniAppCellArgs): Boolean {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(1)
            argsArray[0] = cell
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27266)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val wcMiniAppInfo = cell.feedCell.adInfo?.adModel?.wxMiniAppInfo ?: return false
        if (wcMiniAppInfo.wcAppType != 1) {
            return false
        }
        if (wcMiniAppInfo.wcMiniAppSdk.isNullOrEmpty()) {
            return false
        }
        if (wcMiniAppInfo.wcSkipType != 2 || wcMiniAppInfo.wcOpenMethod != 1) {
            return false
        }
        // TextUtils.isEmpty treats null and an empty string alike, so an absent or blank id
        // rejects the ad either way.
        return !(TextUtils.isEmpty(wcMiniAppInfo.advId) || TextUtils.isEmpty(wcMiniAppInfo.siteId))
    }

    /**
     * 校验下发的小游戏配置是否可用
     */
    private fun isValidWcMiniApp(adModel: AdModel): Boolean {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(1)
            argsArray[0] = adModel
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27267)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A model without wxMiniAppInfo is rejected at once. The remaining checks repeat those in
        // isValidWcMiniAppCell.
        val wcMiniAppInfo = adModel.wxMiniAppInfo ?: return false
        if (wcMiniAppInfo.wcAppType != 1) {
            return false
        }
        if (wcMiniAppInfo.wcMiniAppSdk.isNullOrEmpty()) {
            return false
        }
        if (wcMiniAppInfo.wcSkipType != 2 || wcMiniAppInfo.wcOpenMethod != 1) {
            return false
        }
        return !(TextUtils.isEmpty(wcMiniAppInfo.advId) || TextUtils.isEmpty(wcMiniAppInfo.siteId))
    }

    /**
     * 降级跳转详情页
     */
    private fun fallbackToDetail(cell: MiniAppCellArgs, errorCode: Int, reason: String) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(3)
            argsArray[0] = cell
            argsArray[1] = errorCode
            argsArray[2] = reason
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27247)
            if (result.isSupported) {
                return
            }
        }
        // Logs the failure first, then opens the ad through AdJumpHelper.onAdClick with goDetail
        // set, so the user lands on the detail page instead of WeChat. The logging defaults mirror
        // openMiniApp: a missing ad model gives ad id 0 and the native render type.
        val logTag = cell.logTag ?: ""
        val refer = cell.logRefer ?: ""
        val cellId = cell.feedCell?.cellId ?: 0L
        val adModel = cell.feedCell.adInfo?.adModel
        val wcMiniAppInfo = adModel?.wxMiniAppInfo
        val logExtra = adModel?.logExtra
        val adId = adModel?.id ?: 0L
        val renderType = adModel?.innerRenderType ?: AdInfo.RENDER_TYPE_NATIVE
        logOpenWeChatFailed(cellId, adId, refer, logTag, wcMiniAppInfo, logExtra, renderType, errorCode, reason)
        // The application context is used because this runs from the committed task or from the
        // handler, where no activity is passed in.
        val context = ContextSupplier.getApplicationContext()
        AdJumpHelper.onAdClick(context, JumpConfig(cell.feedCell).apply {
            eventTag = cell.logTag ?: ""
            this.refer = cell.logRefer ?: ""
            goDetail = true
        })
    }

    /**
     * 降级跳转详情页
     */
    private fun fallbackToDetailWithModel(logTag: String, logRefer: String, adModel: AdModel?, errorCode: Int, reason: String) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(5)
            argsArray[0] = logTag
            argsArray[1] = logRefer
            argsArray[2] = adModel
            argsArray[3] = errorCode
            argsArray[4] = reason
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27251)
            if (result.isSupported) {
                return
            }
        }
        // The ad id is reported as both the cell id and the ad id, matching the click event from
        // openMiniAppWithModel. The user is then sent through AdJumpHelper.jumpToAd with the same
        // tag and refer.
        val wcMiniAppInfo = adModel?.wxMiniAppInfo
        val logExtra = adModel?.logExtra
        val adId = adModel?.id!!
        val renderType = adModel?.innerRenderType!!
        logOpenWeChatFailed(adId, adId, logRefer, logTag, wcMiniAppInfo, logExtra, renderType, errorCode, reason)
        val context = ContextSupplier.getApplicationContext()
        AdJumpHelper.jumpToAd(context, adModel, logTag, logRefer)
    }

    /**
     * 拉起微信小游戏
     */
    private fun launchWeChatWithModel(logTag: String, logRefer: String, userName: String, path: String, adModel: AdModel?) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(5)
            argsArray[0] = logTag
            argsArray[1] = logRefer
            argsArray[2] = userName
            argsArray[3] = path
            argsArray[4] = adModel
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27254)
            if (result.isSupported) {
                return
            }
        }
        // Three preconditions are checked in order, each ending in a code-2 fallback. An
        // account-side WeChat API manager must exist, createWxApi must return an API whose
        // isWXAppInstalled is true, and wxAppSupportAPI must be at least 620757000. Only then is
        // the launch request sent.
        val context = ContextSupplier.getApplicationContext()
        // Reuses the cached manager if there is one. Otherwise it asks IAccountService through
        // ServiceManager and caches whatever comes back.
        val wxApiManager = this.wxApiManager ?: ServiceManager.getService(IAccountService::class.java)?.wxapiManager.also { this.wxApiManager = it }
        if (wxApiManager == null) {
            fallbackToDetailWithModel(logTag, logRefer, adModel, 2, "获取IWXAPIManager为空")
            return
        }
        try {
            val wxApi: IWXAPI? = wxApiManager.createWxApi(context)
            if (wxApi == null || !wxApi.isWXAppInstalled) {
                fallbackToDetailWithModel(logTag, logRefer, adModel, 2, "微信未安装")
                return
            }
            if (wxApi.wxAppSupportAPI < 620757000) {
                fallbackToDetailWithModel(logTag, logRefer, adModel, 2, "微信版本不支持")
                return
            }

            // The request targets the release build of the mini program named by userName, opened
            // at path. The return value of sendReq is not checked, so whether WeChat really opened
            // is judged only later, in handleMsg.
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            wxApi.sendReq(req)

            //开启超时检测
            handle.sendMessageDelayed(handle.obtainMessage(2000).apply {
                // The message carries MiniAppModelArgs, so handleMsg can tell this path from the
                // cell path by the type of obj. The code 2000 is the what value handleMsg checks
                // for. The message fires after launchTimeout ms, with 1000 as the settings
                // default.
                obj = MiniAppModelArgs(adModel, logTag, logRefer)
            }, launchTimeout)

        } catch (e: Exception) {
            // Any Exception from creating the API or sending the request falls back with code 2
            // and puts the exception message in the reason. An exception thrown before
            // sendMessageDelayed leaves no timeout check pending.
            fallbackToDetailWithModel(logTag, logRefer, adModel, 2, "打开微信小游戏崩溃，msg=${e.message}")
        }
    }

    /**
     * 拉起微信小游戏
     */
    private fun launchWeChatWithCell(userName: String, path: String, cell: MiniAppCellArgs) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(3)
            argsArray[0] = userName
            argsArray[1] = path
            argsArray[2] = cell
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27264)
            if (result.isSupported) {
                return
            }
        }
        // Same checks and launch as launchWeChatWithModel, with every failure sent to
        // fallbackToDetail instead.
        val context = ContextSupplier.getApplicationContext()
        val wxApiManager = this.wxApiManager ?: ServiceManager.getService(IAccountService::class.java)?.wxapiManager.also { this.wxApiManager = it }
        if (wxApiManager == null) {
            fallbackToDetail(cell, 2, "获取IWXAPIManager为空")
            return
        }
        try {
            val wxApi: IWXAPI? = wxApiManager.createWxApi(context)
            if (wxApi == null || !wxApi.isWXAppInstalled) {
                fallbackToDetail(cell, 2, "微信未安装")
                return
            }
            if (wxApi.wxAppSupportAPI < 620757000) {
                fallbackToDetail(cell, 2, "微信版本不支持")
                return
            }

            val req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            wxApi.sendReq(req)

            //开启超时检测
            handle.sendMessageDelayed(handle.obtainMessage(2000).apply {
                // Here obj is the cell itself, which handleMsg recognises by its MiniAppCellArgs
                // type.
                obj = cell
            }, launchTimeout)

        } catch (e: Exception) {
            fallbackToDetail(cell, 2, "打开微信小游戏崩溃，msg=${e.message}")
        }
    }

    /**
     * 超时回调
     */
    override fun handleMsg(msg: Message?) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(1)
            argsArray[0] = msg
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27268)
            if (result.isSupported) {
                return
            }
        }
        // Only messages with what 2000 are handled. isBackground is the negation of isForeground,
        // so the fallback branch runs when the app is in the foreground and at least launchTimeout
        // ms separate now from ActivityLifecycleTracker.stoppedTime. Example with 1000: in the
        // foreground and last stopped 5000 ms ago, the ad falls back; back in the foreground with
        // a gap of 300 ms, or still in the background, the launch is logged as a success.
        if (msg != null && msg.what == 2000) {
            val isBackground = !ActivityLifecycleTracker.isForeground
            val isTimeout = Math.abs(System.currentTimeMillis() - ActivityLifecycleTracker.stoppedTime) >= launchTimeout
            if (!isBackground && (!ActivityLifecycleTracker.isForeground || isTimeout)) {
                //超时仍未拉起微信小游戏，降级到详情页
                (msg.obj as? MiniAppCellArgs)?.apply {
                    fallbackToDetail(this, 2, "打开微信小游戏崩溃失败，1s未拉起微信小游戏")
                }
                (msg.obj as? MiniAppModelArgs)?.apply {
                    fallbackToDetailWithModel(this.logTag ?: "", this.logRefer ?: "", this.adModel, 2, "打开微信小游戏崩溃失败，1s未拉起微信小游戏")
                }
            } else {
                (msg.obj as? MiniAppModelArgs)?.apply {
                    val logRefer = this.logRefer ?: ""
                    val logTag = this.logTag ?: ""
                    val adModel = this.adModel
                    val wcMiniAppInfo = adModel?.wxMiniAppInfo
                    val logExtra = adModel?.logExtra
                    val adId = adModel?.id!!
                    val renderType = adModel?.innerRenderType!!
                    logOpenWeChatSuccess(adId, adId, logRefer, logTag, wcMiniAppInfo, logExtra, renderType)
                    // This return leaves handleMsg itself, not just apply, so a model message logs
                    // success once and never reaches the cell logging below.
                    return
                }
                // For a cell message, missing pieces default to empty strings, ad id 0, cell id 0
                // and the native render type before success is logged.
                val cell = msg.obj as? MiniAppCellArgs
                val refer = cell?.logRefer ?: ""
                val tag = cell?.logTag ?: ""
                val adModel = cell?.feedCell?.adInfo?.adModel
                val wcMiniAppInfo = adModel?.wxMiniAppInfo
                val logExtra = adModel?.logExtra
                val adId = adModel?.id ?: 0L
                val renderType = adModel?.innerRenderType ?: AdInfo.RENDER_TYPE_NATIVE
                val cellId = cell?.feedCell?.cellId ?: 0L
                logOpenWeChatSuccess(cellId, adId, refer, tag, wcMiniAppInfo, logExtra, renderType)
            }
        }
    }

    /**
     * Read from SettingService on every access, under the key wc_miniapp_launch_timeout_ms in
     * bds_ad_settings, with 1000 passed as the default. It sets both the delay of the check
     * message and the gap that handleMsg compares against.
     */
    private val launchTimeout: Long
        get() {
            if (null != changeQuickRedirect) {
                val argsArray = arrayOfNulls<Any>(0)
                val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27262)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return SettingService.getInstance().getValue("wc_miniapp_launch_timeout_ms", 1000, "bds_ad_settings").toLong()
        }

    /**
     * Same settings lookup for the POST timeout, under the key wc_miniapp_request_timeout_ms, with
     * 1000 passed as the default. The value is converted to Long for NetworkSender.
     */
    private val requestTimeout: Long
        get() {
            if (null != changeQuickRedirect) {
                val argsArray = arrayOfNulls<Any>(0)
                val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27255)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return SettingService.getInstance().getValue("wc_miniapp_request_timeout_ms", 1000, "bds_ad_settings").toLong()
        }

    /**
     * Posts open_wechat_click as an ad event: tag as the v1 tag, ad id as the value, plus refer,
     * log_extra and render type. ad_extra_data holds wc_skip_type and wc_open_method. The event is
     * converted to the v3 format before posting, then mirrored into APM through logWcMiniAppClick.
     */
    private fun logOpenWeChatClick(cellId: Long, adId: Long, logRefer: String, tag: String,
                                   miniApp: WcMiniAppInfo?, logExtra: String?, renderType: Int) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(7)
            argsArray[0] = cellId
            argsArray[1] = adId
            argsArray[2] = logRefer
            argsArray[3] = tag
            argsArray[4] = miniApp
            argsArray[5] = logExtra
            argsArray[6] = renderType
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27244)
            if (result.isSupported) {
                return
            }
        }
        AppLogEvent.Builder.obtain("open_wechat_click")
                .setV1Tag(tag)
                .setV1Value(adId)
                .setV1Extra("is_ad_event", 1)
                .setV1Label("open_wechat_click")
                .setExtra("refer", logRefer)
                .setV1Extra("ad_extra_data", JSONObject().also { ad_extra_data ->
                    ad_extra_data.put("wc_skip_type", miniApp?.wcSkipType)
                    // With no mini-program info, both values are null. org.json's put with a null
                    // value removes the key, so ad_extra_data is then sent as an empty object.
                    ad_extra_data.put("wc_open_method", miniApp?.wcOpenMethod)
                })
                .setV1Extra("log_extra", logExtra ?: "")
                .setV1Extra("render_type", renderType)
                .convertV1ToV3()
                .postEvent()
        logWcMiniAppClick(cellId, adId, tag, logRefer)
    }

    /**
     * Same event shape as the click log, under open_wechat_failed, plus error_type carrying the
     * caller's code: 1 around the site request, 2 around the data checks and the WeChat launch.
     * The free-text reason goes only to the APM event, through logWcMiniAppFailed.
     */
    private fun logOpenWeChatFailed(cellId: Long, adId: Long, logRefer: String, tag: String,
                                    miniApp: WcMiniAppInfo?, logExtra: String?, renderType: Int,
                                    errorCode: Int, reason: String) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(9)
            argsArray[0] = cellId
            argsArray[1] = adId
            argsArray[2] = logRefer
            argsArray[3] = tag
            argsArray[4] = miniApp
            argsArray[5] = logExtra
            argsArray[6] = renderType
            argsArray[7] = errorCode
            argsArray[8] = reason
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27269)
            if (result.isSupported) {
                return
            }
        }
        AppLogEvent.Builder.obtain("open_wechat_failed")
                .setV1Tag(tag)
                .setV1Value(adId)
                .setV1Extra("is_ad_event", 1)
                .setV1Label("open_wechat_failed")
                .setExtra("refer", logRefer)
                .setV1Extra("ad_extra_data", JSONObject().also { ad_extra_data ->
                    ad_extra_data.put("wc_skip_type", miniApp?.wcSkipType)
                    ad_extra_data.put("wc_open_method", miniApp?.wcOpenMethod)
                })
                .setV1Extra("log_extra", logExtra ?: "")
                .setV1Extra("error_type", errorCode)
                .setV1Extra("render_type", renderType)
                .convertV1ToV3()
                .postEvent()
        logWcMiniAppFailed(cellId, adId, tag, logRefer, errorCode, reason)
    }

    /**
     * Same event shape, under open_wechat_success. It is called only from handleMsg, once the
     * delayed check takes the success branch.
     */
    private fun logOpenWeChatSuccess(cellId: Long, adId: Long, logRefer: String, tag: String,
                                     miniApp: WcMiniAppInfo?, logExtra: String?, renderType: Int) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(7)
            argsArray[0] = cellId
            argsArray[1] = adId
            argsArray[2] = logRefer
            argsArray[3] = tag
            argsArray[4] = miniApp
            argsArray[5] = logExtra
            argsArray[6] = renderType
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27263)
            if (result.isSupported) {
                return
            }
        }
        AppLogEvent.Builder.obtain("open_wechat_success")
                .setV1Tag(tag)
                .setV1Value(adId)
                .setV1Extra("is_ad_event", 1)
                .setV1Label("open_wechat_success")
                .setExtra("refer", logRefer)
                .setV1Extra("ad_extra_data", JSONObject().also { ad_extra_data ->
                    ad_extra_data.put("wc_skip_type", miniApp?.wcSkipType)
                    ad_extra_data.put("wc_open_method", miniApp?.wcOpenMethod)
                })
                .setV1Extra("log_extra", logExtra ?: "")
                .setV1Extra("render_type", renderType)
                .convertV1ToV3()
                .postEvent()
        logWcMiniAppSuccess(cellId, adId, tag, logRefer)
    }

    /**
     * Builds the APM category with cell_id, ad_id, tag and refer. A JSONException is swallowed, so
     * keys put before it stay and the monitor event is still sent.
     */
    private fun logWcMiniAppClick(cellId: Long, adId: Long, tag: String, logRefer: String) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(4)
            argsArray[0] = cellId
            argsArray[1] = adId
            argsArray[2] = tag
            argsArray[3] = logRefer
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27260)
            if (result.isSupported) {
                return
            }
        }
        var category: JSONObject
        category = JSONObject()
        try {
            category.put("cell_id", cellId)
            category.put("ad_id", adId)
            category.put("tag", tag)
            category.put("refer", logRefer)
        } catch (ex: JSONException) {
        }
        monitorEvent("wc_miniapp_click", category)
    }

    /**
     * Same four-key category as the click monitor, sent under wc_miniapp_success.
     */
    private fun logWcMiniAppSuccess(cellId: Long, adId: Long, tag: String, logRefer: String) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(4)
            argsArray[0] = cellId
            argsArray[1] = adId
            argsArray[2] = tag
            argsArray[3] = logRefer
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27258)
            if (result.isSupported) {
                return
            }
        }
        var category: JSONObject
        category = JSONObject()
        try {
            category.put("cell_id", cellId)
            category.put("ad_id", adId)
            category.put("tag", tag)
            category.put("refer", logRefer)
        } catch (ex: JSONException) {
        }
        monitorEvent("wc_miniapp_success", category)
    }

    /**
     * Adds error_code and the reason text to the same four keys before sending wc_miniapp_failed.
     */
    private fun logWcMiniAppFailed(cellId: Long, adId: Long, tag: String, logRefer: String,
                                   errorCode: Int, reason: String) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(6)
            argsArray[0] = cellId
            argsArray[1] = adId
            argsArray[2] = tag
            argsArray[3] = logRefer
            argsArray[4] = errorCode
            argsArray[5] = reason
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27256)
            if (result.isSupported) {
                return
            }
        }
        var category: JSONObject
        category = JSONObject()
        try {
            category.put("cell_id", cellId)
            category.put("ad_id", adId)
            category.put("tag", tag)
            category.put("refer", logRefer)
            category.put("error_code", errorCode)
            category.put("reason", reason)
        } catch (ex: JSONException) {
        }
        monitorEvent("wc_miniapp_failed", category)
    }

    /**
     * Writes the name and category to the warning log, then reports to ApmAgent with status 1 and
     * no metric object. Every caller in this class passes only a category, so extra stays null.
     */
    private fun monitorEvent(monitorName: String, category: JSONObject? = null, extra: JSONObject? = null) {
        if (null != changeQuickRedirect) {
            val argsArray = arrayOfNulls<Any>(3)
            argsArray[0] = monitorName
            argsArray[1] = category
            argsArray[2] = extra
            val result = PatchProxy.proxy(argsArray, this, changeQuickRedirect, false, 27245)
            if (result.isSupported) {
                return
            }
        }
        Log.w("PangolinAdUtil", "monitorName = $monitorName, category = $category")
        ApmAgent.monitorStatusAndEvent(monitorName, 1, category, null, extra)
    }
}

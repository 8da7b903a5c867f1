/*
 * Connects the app's feed ad layer to the TTVf ad SDK. loadAd builds a VfSlot from a bid string
 * and a code id and starts a list load; VfListListener then turns the first returned TTVfObject
 * into an AdPangolinModel and passes it to an AdEventListener. That model carries adapters
 * (BindHelper, PangolinVideoModel, and render and dislike callbacks) that later forward view
 * binding, download progress, dislike choices and video playback events to the same TTVfObject.
 * getBiddingToken2 produces a bid token, gated by isSdkReady, and almost every step sends an
 * ApmAgent monitor event through reportMonitor. The object also holds shared state: a set of show
 * hashes, and splash init and wait timers that markInitStart and markWaitStart must set before
 * reportInitFinish reads them.
 */
package com.evsaria.android.superb.m_ad.pangolin

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bykv.vk.openvk.FilterWord
import com.bykv.vk.openvk.TTAppDownloadListener
import com.bykv.vk.openvk.TTImage
import com.bykv.vk.openvk.TTNtObject
import com.bykv.vk.openvk.TTVfDislike
import com.bykv.vk.openvk.TTVfNative
import com.bykv.vk.openvk.TTVfObject
import com.bykv.vk.openvk.TTVfSdk
import com.bykv.vk.openvk.VfSlot
import com.bytedance.apm.ApmAgent
import com.bytedance.common.utility.StringUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.common.utility.UIUtils
import com.ss.android.download.api.download.DownloadStatusChangeListener
import com.ss.android.download.api.model.DownloadShortInfo
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdPangolinModel
import com.evsaria.android.mi.feed.repo.bean.ad.DislikeInteractionCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinBindHelper
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadController
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinDownloadListener
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinExcitingInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinInteractCallback
import com.evsaria.android.mi.feed.repo.bean.ad.IPangolinVideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.ViewIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.service.IAppLogService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdEventListener
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.ad_personal.AdPersonalInfo
import com.evsaria.android.superb.m_ad.multi_splash_ads.SplashPriorityHelper
import com.evsaria.android.superb.m_ad.pangolin.dialog.DislikeDialog
import com.evsaria.android.superb.m_ad.util.AdConfigConstants
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.superb.i_feedui.IFeedUIService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedList

object PangolinAdUtil {

    /**
     * Hash codes of list ids whose show event was already reported. Only reportShow touches it,
     * and it only ever adds, so each hash is reported at most once while this object lives.
     */
    private val showedListIds = LinkedList<Int>()
    /**
     * Wall-clock millis set by markInitStart. It stays 0 until that call, so a reportInitFinish
     * made before it measures from the epoch.
     */
    private var initStartTime: Long = 0
    /**
     * Set by markWaitStart. reportInitFinish subtracts it from the end time and reports 0 when the
     * result is not positive.
     */
    private var waitStartTime: Long = 0

    /**
     * Receives the SDK's list result for one loadAd call. listId only tags the decode monitor
     * event, model is the caller's AdModel to fill (a new one is made when it is null), and
     * isBidding is passed on to BindHelper, where it chooses which dislike dialog is shown.
     */
    class VfListListener(private val isBidding: Boolean?, private val model: AdModel?, private val listener: AdEventListener, private val listId: String) : TTVfNative.VfListListener {
        /**
         * Passes the SDK error on with a non-null message, then reports a failed decode, so the
         * listener hears of the error before the monitor event goes out.
         */
        override fun onError(code: Int, message: String?) {
            listener.onError(code, message ?: "")
            reportDecode(false, listId)
        }

        /**
         * Only the first object of the list is used. A null or empty list calls nothing on the
         * listener and only sends a failed decode report.
         */
        override fun onVfListLoad(vfObjects: MutableList<TTVfObject>?) {
            var isValid: Boolean
            if (vfObjects.isNullOrEmpty()) {
                isValid = false
            } else {
                isValid = true
                val vfObject = vfObjects[0]
                val pangolinModel = AdPangolinModel()
                // image mode 166 marks a live ad
                if (vfObject.imageMode == 166) {
                    // Live ads are rendered at once. The dislike and render callbacks are set
                    // first, so ExpressRenderCallback can store the rendered view into this same
                    // model.
                    bindAndRender(vfObject, pangolinModel)
                }
                pangolinModel.setLive(vfObject.imageMode == 166)
                pangolinModel.setAvatarUrl(vfObject.icon?.imageUrl)
                // Falls back to the title when the source is null or empty, so the source field
                // holds a name whenever the SDK supplied a title.
                pangolinModel.setSource(if (vfObject.source.isNullOrEmpty()) vfObject.title else vfObject.source)
                // The model's title is taken from the SDK description; the SDK title only appears
                // as the source fallback above.
                pangolinModel.setTitle(vfObject.description)
                pangolinModel.setButtonText(vfObject.buttonText)
                pangolinModel.setImageList(convertImages(vfObject.imageList))
                pangolinModel.setType(getInteractionTypeName(vfObject.interactionType))
                // A video model is built only when the SDK supplies a customVideo; otherwise the
                // model gets null.
                pangolinModel.setVideoModel(createVideoModel(vfObject.adViewWidth, vfObject.adViewHeight, vfObject.videoDuration, vfObject.customVideo, vfObject.imageList))
                pangolinModel.setBindHelper(createBindHelper(vfObject, isBidding == true))
                pangolinModel.setLogo(vfObject.adLogo)
                pangolinModel.setLive(vfObject.imageMode == 166)
                // Live ads get the SDK's current adView now, and ExpressRenderCallback sets it
                // again from vfObject.adView once rendering succeeds.
                if (pangolinModel.isLive() == true) {
                    pangolinModel.setAdView(vfObject.adView)
                }
                // When the caller passed no AdModel, a new one is created. Either way isNativeAd
                // is set to false and the SDK model is attached, so the listener always receives a
                // model with pangolinAdModel set.
                val resultModel = model ?: AdModel()
                resultModel.isNativeAd = false
                resultModel.pangolinAdModel = pangolinModel
                listener.onAdLoaded(resultModel)
            }

            // The decode report is sent after onAdLoaded returns in the loaded case, and on its
            // own in the empty case.
            reportDecode(isValid, listId)
        }
    }

    /**
     * Builds the JSON array string used at SDK init: the personal-info entries first, then one
     * device_id entry. If AdPersonalInfo throws, the result is an empty string, because initData
     * is assigned only after both appends. Local-test channels also log the result.
     */
    fun getPangolinSdkInitData(): String {
        var initData: String? = ""
        try {
            val array = JSONArray()
            AdPersonalInfo.appendPersonalInfo(array)
            appendDeviceId(array)
            initData = array.toString()
        } catch (t: Throwable) {
        }
        if (ChannelUtil.isLocalTest()) {
            Log.d("PangolinAdUtil", "getPangolinSDKInitData = $initData")
        }
        return initData ?: ""
    }

    /**
     * Adds an entry of the form {name: device_id, value: id}. The value is an empty string when
     * the app log service or its id is null. A throw before array.put skips the entry without
     * affecting the caller.
     */
    private fun appendDeviceId(array: JSONArray) {
        try {
            val deviceIdItem = JSONObject()
            deviceIdItem.put("name", "device_id")
            val service: IAppLogService? = AppLogService.get()
            deviceIdItem.put("value", service?.deviceId ?: "")
            array.put(deviceIdItem)
        } catch (t: Throwable) {
        }
    }

    /**
     * True only when privacy and settings allow the SDK, the app's own init flag is set, and the
     * SDK itself reports a successful init. The checks run in that order and stop at the first
     * failure.
     */
    private fun isSdkReady(): Boolean {
        if (!isPangolinAllowed()) {
            return false
        }

        if (!AdService.pangolinInitSuccess.get()) {
            return false
        }

        if (!TTVfSdk.isInitSuccess()) {
            return false
        }

        return true
    }

    /**
     * Turns a numeric code id into its decimal string. A null value stays null and so leads to an
     * empty token.
     */
    fun getBiddingTokenByLong(isLive: Boolean, adCount: Long?, listId: String?): String {
        return getBiddingToken2(isLive, adCount?.toString(), listId)
    }

    /**
     * The adCount parameter is used as the slot code id. The method returns an empty string, after
     * a failed token report, when the SDK is not ready or the id is null or 0. Otherwise it asks
     * the SDK for a token, removes every newline from it, and reports how long the SDK call took.
     */
    fun getBiddingToken2(isLive: Boolean, adCount: String?, listId: String?): String {
        val listType = ListIdUtil.getListTypeFromListId(listId ?: "")
        if (!isSdkReady()) {
            reportBidToken(false, listType)
            return ""
        }

        // The id is compared as text against the string form of 0L, so only the exact text "0" is
        // rejected at this point.
        if (adCount == null || StringUtils.equal(adCount, 0L.toString())) {
            reportBidToken(false, listType)
            return ""
        }
        // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
        // changes during the SDK call.
        val begin = SystemClock.elapsedRealtime()
        val imgHeight = if (isLive) 320 else 1080
        val type = if (isLive) 9 else 5
        // Live tokens use ad type 9 with a 640 by 320 accepted size; others use type 5 with 640 by
        // 1080. The AB vids from settings are attached in both cases.
        val vfSlot = VfSlot.Builder().setCodeId(adCount)
                .setAdType(type)
                .setImageAcceptedSize(640, imgHeight)
                .setExpressViewAcceptedSize(640f, imgHeight.toFloat())
                .setExternalABVid(*getAbVids())
                .build()
        val biddingToken = TTVfSdk.getVfManager().getBiddingToken(vfSlot)
        val duration = SystemClock.elapsedRealtime() - begin
        // validToken is 1 when the SDK returned null or empty, 2 when it returned nothing but
        // newlines, and 0 otherwise. Example: "ab\ncd" becomes token "abcd" with code 0, while
        // "\n" becomes an empty token with code 2.
        var validToken = if (biddingToken.isNullOrEmpty()) 1 else 0
        val token = (biddingToken ?: "").replace("\n", "")
        if (validToken == 0 && token.isEmpty()) {
            validToken = 2
        }

        Log.i("PangolinAdUtil", "getToken call, token isNullOrEmpty = ${token.isEmpty()}")

        // Sent with initSucceed true because the SDK was ready at this point, even when the token
        // itself is empty.
        reportBidToken(true, listType, validToken, duration)

        return token
    }

    /**
     * Adapts a download-library status listener to the feed's IPangolinDownloadListener interface.
     */
    fun wrapDownloadListener(listener: DownloadStatusChangeListener): IPangolinDownloadListener {
        return DownloadStatusAdapter(listener)
    }

    /**
     * Rebuilds a DownloadShortInfo from the raw values of each callback and passes it on; appName
     * is dropped in every callback.
     */
    class DownloadStatusAdapter(private val origin: DownloadStatusChangeListener) : IPangolinDownloadListener {
        override fun onIdle() {
            origin.onIdle()
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            val info = DownloadShortInfo().apply {
                this.totalBytes = totalBytes
                this.currentBytes = currBytes
                this.fileName = fileName
            }
            // The percent is currBytes divided by one hundredth of totalBytes, then truncated.
            // Example: 250 of 1000 bytes gives 250 / 10.0 = 25. A zero for either count gives 0.
            // Unlike calcProgressPercent, this value is not capped at 100.
            origin.onDownloadActive(info, if (totalBytes != 0L && currBytes != 0L) (currBytes / (totalBytes / 100f)).toInt() else 0)
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            val info = DownloadShortInfo().apply {
                this.totalBytes = totalBytes
                this.currentBytes = currBytes
                this.fileName = fileName
            }
            // Uses the same percent rule as onDownloadActive.
            origin.onDownloadPaused(info, if (totalBytes != 0L && currBytes != 0L) (currBytes / (totalBytes / 100f)).toInt() else 0)
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            val info = DownloadShortInfo().apply {
                this.totalBytes = totalBytes
                this.currentBytes = currBytes
                this.fileName = fileName
            }
            // A failure carries the byte counts but no percent.
            origin.onDownloadFailed(info)
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            val info = DownloadShortInfo().apply {
                this.totalBytes = totalBytes
                this.fileName = fileName
            }
            // currentBytes is left unset when the download finishes.
            origin.onDownloadFinished(info)
        }

        override fun onInstalled(fileName: String?, appName: String?) {
            val info = DownloadShortInfo().apply {
                this.fileName = fileName
            }
            origin.onInstalled(info)
        }
    }

    /**
     * Integer percent capped at 100, and 0 when either count is not positive. Multiplying before
     * dividing keeps Long math exact enough: 333 of 1000 gives 33300 / 1000 = 33, and 1200 of 1000
     * gives 100.
     */
    fun calcProgressPercent(currBytes: Long, totalBytes: Long): Int {
        if (totalBytes <= 0 || currBytes <= 0) {
            return 0
        }

        val percent = if (currBytes < totalBytes) {
            100 * currBytes / totalBytes
        } else {
            100
        }

        return percent.toInt()
    }

    /**
     * Checks the inputs, resolves the slot's code id and sizes, then starts an asynchronous SDK
     * list load whose result reaches the listener through VfListListener. Every early exit reports
     * a failed decode. A null listener only gets that report, since there is nothing to send an
     * error to.
     */
    fun loadAd(listId: String, bid: String?, codeId: String?, model: AdModel?, listener: AdEventListener?, isBidding: Boolean?) {
        if (bid.isNullOrBlank() || listener == null) {
            reportDecode(false, listId)
            listener?.onError(Int.MIN_VALUE, "data is empty")
            return
        }

        // An explicit codeId takes priority. Otherwise the rit comes from IFeedUIService for this
        // list id, and is null when that service is not available.
        val pangolinRit = if (codeId == null) {
            ServiceManager.getService(IFeedUIService::class.java)?.getPangolinADRit(listId)
        } else {
            codeId
        }
        // The rit can be a String from codeId or whatever the feed service returns. A Long 0
        // counts as missing, while a String is rejected only when it is null.
        if (pangolinRit == null || pangolinRit is Long && pangolinRit == 0L) {
            reportDecode(false, listId)
            listener.onError(Int.MIN_VALUE, "pangle ad rit isNullOrEmpty")
            return
        }

        val context = ContextSupplier.getApplicationContext()
        if (context == null) {
            reportDecode(false, listId)
            // This error code is one above Int.MIN_VALUE, which sets a missing context apart from
            // the other early exits.
            listener.onError(-2147483647, "context is null")
            AppLogDebugUtil.log("PangolinAdUtil", "\u7a7f\u5c71\u7532\u5e7f\u544a\u89e3\u6790\u65f6\uff0ccontext \u662f\u7a7a")
            return
        }

        // Video and live channels both count as live here. That changes both the accepted image
        // size and the express view height.
        val isLive = ListIdUtil.isVideoChannel(listId) || ListIdUtil.isLiveChannel(listId)
        val expectedImgWidth = if (isLive) 1080 else 320
        // The screen height in dp minus the tab bar and status bar, less a further 50 dp. Example:
        // a 2340 px screen at density 3 with a 150 px tab bar and a 90 px status bar gives
        // px2dip(2100) = 700, minus 50 = 650.
        val expectedImgHeight = UIUtils.px2dip(context, (UIUtils.getScreenHeight(context) - context.resources.getDimensionPixelSize(R.dimen.tab_height) - DeviceInfoUtil.getStatusBarHeight(context)) * 1f) - 50
        // Non-live slots use a fixed express height of 200 dp; live slots use the full computed
        // height.
        val expectedViewHeight = if (isLive) expectedImgHeight else 200

        val expectedViewWidth = UIUtils.px2dip(context, UIUtils.getScreenWidth(context) * 1f)
        // The accepted image size is 640 by expectedImgWidth, so live lists ask for 640 by 1080
        // and others for 640 by 320. The express view width is the full screen width in dp.
        val vfSlot = VfSlot.Builder().setCodeId(pangolinRit.toString())
                .setImageAcceptedSize(640, expectedImgWidth)
                .setExpressViewAcceptedSize(expectedViewWidth.toFloat(), expectedViewHeight.toFloat())
                .withBid(bid)
                .build()
        // If createVfNative returns null, nothing is loaded and the listener is never called. A
        // throw during this call becomes an onError plus a failed decode report; later results
        // arrive through VfListListener instead.
        try {
            TTVfSdk.getVfManager().createVfNative(context)?.loadVfList(vfSlot, VfListListener(isBidding, model, listener, listId))
        } catch (t: Throwable) {
            listener.onError(Int.MIN_VALUE, t.message ?: "")
            reportDecode(false, listId)
        }
    }

    /**
     * Every loaded object gets a BindHelper, so the result is never null even though the return
     * type allows it.
     */
    private fun createBindHelper(vfObject: TTVfObject, isBidding: Boolean): IPangolinBindHelper? {
        return BindHelper(vfObject, isBidding)
    }

    /**
     * Width, height and duration are the ad view size and the SDK video duration. They are stored
     * and copied into each VideoModel built later.
     */
    private fun createVideoModel(width: Int, height: Int, duration: Double, video: TTVfObject.CustomizeVideo?, images: MutableList<TTImage>?): IPangolinVideoModel? {
        if (video == null) {
            return null
        }
        return PangolinVideoModel(video, images, width, height, duration)
    }

    /**
     * Both callbacks are registered before render(), so a render that completes at once still
     * reaches ExpressRenderCallback. The dislike callback is bound to the current top activity,
     * which may be null.
     */
    private fun bindAndRender(vfObject: TTVfObject, model: AdPangolinModel) {
        vfObject.setDislikeCallback(ActivityStackManager.getTopActivity(), LiveDislikeCallback(model))
        vfObject.setExpressRenderListener(ExpressRenderCallback(model, vfObject))
        vfObject.render()
    }

    /**
     * Maps the SDK interaction type to a label: 2 and 3 both give web, 4 gives app, 5 gives
     * action, and any other value gives unknown.
     */
    private fun getInteractionTypeName(intType: Int) =
            when (intType) {
                2 -> "web"
                3 -> "web"
                4 -> "app"
                5 -> "action"
                else -> "unknown"
            }

    /**
     * Per-ad adapter handed to feed views. It keeps the TTVfObject and forwards view registration,
     * download listeners, download control and dislike requests to it. isBidding chooses the app's
     * own DislikeDialog over the SDK's dialog.
     */
    class BindHelper(private val vfObject: TTVfObject, private val isBidding: Boolean) : IPangolinBindHelper {

        /**
         * Collects every listener bound since the last null bind. Each bind, and each onShow, hands
         * all of them to the SDK again, in the order they were added.
         */
        val downloadListeners = ArrayList<TTAppDownloadListener>()
        /**
         * When a top activity exists, it is set as the download activity before the views are
         * registered. On the SDK's onShow, every stored download listener is applied to the shown
         * ad before the callback hears of it. All three callbacks pass the ad source, or an empty
         * string when the ad is null.
         */
        override fun registerViewForInteract(container: ViewGroup?, clickViews: List<View?>?, creativeViews: List<View?>?, directDownloadViews: List<View?>?, callback: IPangolinInteractCallback?, viewIds: ViewIds?) {
            ContextSupplier.getTopActivity()?.let { activity ->
                vfObject.setActivityForDownloadApp(activity)
            }

            vfObject.registerViewForInteraction(container, clickViews, creativeViews,
                    object : TTNtObject.AdInteractionListener {
                        override fun onShow(ad: TTNtObject?) {
                            downloadListeners.forEach {
                                ad?.setDownloadListener(it)
                            }
                            callback?.onShow(ad?.source ?: "")
                        }

                        override fun onCreativeClick(view: View?, ad: TTNtObject?) {
                            callback?.onCreativeClick(ad?.source ?: "")
                        }

                        override fun onClicked(view: View?, ad: TTNtObject?) {
                            callback?.onClick(ad?.source ?: "")
                        }
                    })
        }

        override fun setActivityForDownloadApp(activity: Activity?) {
            vfObject.setActivityForDownloadApp(activity)
        }

        /**
         * Each non-null call appends a wrapper and then sets every stored wrapper on the SDK
         * again, in order, which leaves the newest as the SDK's current listener. Binding the same
         * listener twice stores two wrappers.
         */
        override fun bindDownloadListener(listener: IPangolinDownloadListener?) {
            ContextSupplier.getTopActivity()?.let { activity ->
                vfObject.setActivityForDownloadApp(activity)
            }
            if (listener == null) {
                // A null listener unbinds: the released holder hears no more of this ad's download.
                downloadListeners.clear()
                vfObject.setDownloadListener(null)
                return
            }
            downloadListeners.add(BindDownloadListener(listener))
            downloadListeners.forEach {
                vfObject.setDownloadListener(it)
            }
        }

        /**
         * Returns a new controller on each call. Both actions do nothing when the SDK provides no
         * status controller.
         */
        override fun getDownloadController(): IPangolinDownloadController {
            return object : IPangolinDownloadController {
                override fun changDownloadStatus() {
                    vfObject.downloadStatusController?.changeDownloadStatus()
                }

                override fun cancelDownload() {
                    vfObject.downloadStatusController?.cancelDownload()
                }
            }
        }

        /**
         * Bidding ads use the app's filtered DislikeDialog anchored at anchorView. Other ads use
         * the SDK's dialog for the top activity, and its selection events lose the enforce flag on
         * the way through BindDislikeCallback.
         */
        override fun showDislikeDialog(dislikeInteractionCallback: DislikeInteractionCallback?, anchorView: View?) {
            if (isBidding) {
                PangolinAdUtil.showDislikeDialog(vfObject, dislikeInteractionCallback, anchorView)
            } else {
                val activity = ContextSupplier.getTopActivity()
                val dialog: TTVfDislike = vfObject.getDislikeDialog(activity)
                dialog.setDislikeInteractionCallback(BindDislikeCallback(dislikeInteractionCallback))
                dialog.showDislikeDialog()
            }
        }

        override fun setExcitingListener(callback: IPangolinExcitingInteractCallback?) {
            super.setExcitingListener(callback)
        }

        /**
         * Forwards SDK dislike events to the feed callback without the enforce flag. A null
         * callback turns every event into a no-op.
         */
        class BindDislikeCallback(private val callback: DislikeInteractionCallback?) : TTVfDislike.DislikeInteractionCallback {
            override fun onShow() {
                callback?.onShow()
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callback?.onSelected(position, value)
            }

            override fun onCancel() {
                callback?.onCancel()
            }
        }

        /**
         * Plain pass-through from the SDK download interface to the feed's interface, argument for
         * argument, with appName kept.
         */
        class BindDownloadListener(private val listener: IPangolinDownloadListener) : TTAppDownloadListener {
            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadFailed(totalBytes, currBytes, fileName, appName)
            }

            override fun onInstalled(fileName: String?, appName: String?) {
                listener.onInstalled(fileName, appName)
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadPaused(totalBytes, currBytes, fileName, appName)
            }

            override fun onIdle() {
                listener.onIdle()
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadActive(totalBytes, currBytes, fileName, appName)
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                listener.onDownloadFinished(totalBytes, fileName, appName)
            }
        }
    }

    /**
     * Stores the rendered view in the model before calling the model's live render callback, so
     * that callback can already read the view.
     */
    class ExpressRenderCallback(val model: AdPangolinModel, val vfObject: TTVfObject) : TTNtObject.ExpressRenderListener {
        override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
            model.setAdView(vfObject.adView)
            model.getLiveModelRenderCallback()?.onRenderSuccess()
        }
    }

    /**
     * Looks up the model's live dislike callback at each event rather than at construction, so a
     * callback set after rendering still receives events. The enforce flag is dropped.
     */
    class LiveDislikeCallback(private val model: AdPangolinModel) : TTVfDislike.DislikeInteractionCallback {
        override fun onShow() {
            model.getLiveModelDislikeCallback()?.onShow()
        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            model.getLiveModelDislikeCallback()?.onSelected(position, value)
        }

        override fun onCancel() {
            model.getLiveModelDislikeCallback()?.onCancel()
        }
    }

    /**
     * Wraps the SDK's custom video. It builds a feed VideoModel on demand and passes each playback
     * event to the matching SDK report method.
     */
    class PangolinVideoModel(private val customizeVideo: TTVfObject.CustomizeVideo, private val images: MutableList<TTImage>?, private val width: Int, private val height: Int, private val duration: Double) : IPangolinVideoModel {
        override fun getVideoUrl(): String {
            return customizeVideo.videoUrl ?: ""
        }

        /**
         * Returns null when the SDK has no video URL. The cover comes only from the first SDK
         * image, with that image's own size, while the video's size and duration are the values
         * given at construction.
         */
        override fun getVideoModel(): VideoModel? {
            val videoUrl = customizeVideo.videoUrl

            if (videoUrl.isNullOrEmpty()) {
                return null
            }
            val img = if (!images.isNullOrEmpty()) {
                ImageModel().apply {
                    val imgModel = images[0]
                    width = imgModel.width
                    height = imgModel.height
                    urlList = ArrayList<ImageUrlModel>().apply {
                        add(ImageUrlModel(imgModel.imageUrl))
                    }
                }
            } else null

            val videoList = ArrayList<VideoModel.VideoUrl>().apply {
                add(VideoModel.VideoUrl().apply {
                    this.url = customizeVideo.videoUrl
                })
            }

            return VideoModel().apply {
                // The labeled this is needed because VideoModel has its own width, height and
                // duration, which would otherwise shadow the constructor values.
                this.width = this@PangolinVideoModel.width
                this.height = this@PangolinVideoModel.height
                this.urlList = videoList
                this.coverImage = img
                this.duration = this@PangolinVideoModel.duration
            }
        }

        override fun sendVideoStart() {
            customizeVideo.reportVideoStart()
        }

        override fun sendVideoAutoStart() {
            customizeVideo.reportVideoAutoStart()
        }

        override fun sendVideoPause(videoTime: Long) {
            customizeVideo.reportVideoPause(videoTime)
        }

        override fun sendVideoContinue(videoTime: Long) {
            customizeVideo.reportVideoContinue(videoTime)
        }

        override fun sendVideoBreak(videoTime: Long) {
            customizeVideo.reportVideoBreak(videoTime)
        }

        override fun sendVideoFinish() {
            customizeVideo.reportVideoFinish()
        }

        override fun sendVideoError(position: Long, errorCode: Int) {
            customizeVideo.reportVideoError(position, errorCode, 0)
        }

        override fun sendVideoStartError(errorCode: Int) {
            customizeVideo.reportVideoStartError(errorCode, 0)
        }
    }

    /**
     * Builds the app's DislikeDialog for a bidding ad, and shows nothing when the SDK gives no
     * filter words. The word list is filtered against the settings string, which also becomes the
     * dialog's bottom text. The dialog is placed at the top, centered, and offset by the anchor
     * view's screen y.
     */
    fun showDislikeDialog(ad: TTVfObject, callback: DislikeInteractionCallback?, view: View?) {
        val dislikeInfo = ad.dislikeInfo
        val filterWordList = dislikeInfo?.filterWords
        if (filterWordList == null || filterWordList.isEmpty()) {
            return
        }
        val adSettings = getAdSettingsJson()
        // Changes filterWordList in place, so the list passed to setDislikeInfo below holds only
        // the words that were kept.
        filterDislikeWords(adSettings, filterWordList)
        val list = ArrayList<String>(1)
        list.add(adSettings)
        val activity = ContextSupplier.getTopActivity()
        // Falls back to the application context when no activity is on top.
        val context = activity ?: ContextSupplier.getApplicationContext()
        val dialog = DislikeDialog(context).apply {
            setDislikeInfo(filterWordList)
            setBottomText(list)
            // With a null anchor the location stays at 0,0, so the dialog gets an offset of 0 from
            // the top.
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            safeOffsets(location[1], Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        }
        // The dialog is registered on the ad before its callback is set and before it is shown.
        ad.setDislikeDialog(dialog)
        dialog.setDislikeInteractionCallback(object : TTVfDislike.DislikeInteractionCallback {
            override fun onShow() {
                callback?.onShow()
            }

            override fun onSelected(position: Int, value: String?, isManual: Boolean) {
                callback?.onSelected(position, value)
            }

            override fun onCancel() {
                callback?.onCancel()
            }

        })
        dialog.showDislikeDialog()
    }

    /**
     * Keeps only the words whose non-empty name appears as a substring of the settings string.
     * Example: settings "A,B" keeps a word named "B" and drops "C" and any word with an empty
     * name. The list is changed only when it is an ArrayList at runtime; any other list type is
     * left as it was.
     */
    private fun filterDislikeWords(adSettingsJson: String, filterWordList: List<FilterWord>) {
        if (filterWordList.isEmpty()) {
            return
        }
        val filterLabelTxtList = ArrayList<FilterWord>()
        val noFilterLabelTxtList = ArrayList<FilterWord>()

        filterWordList.forEach {
            if (!it.name.isNullOrEmpty() && adSettingsJson.contains(it.name)) {
                filterLabelTxtList.add(it)
            } else {
                noFilterLabelTxtList.add(it)
            }
        }
        (filterWordList as? ArrayList<FilterWord>)?.apply {
            clear()
            addAll(filterLabelTxtList)
        }
    }

    private fun getAdSettingsJson(): String {
        // Reads the filter-word names from the bds_ad_settings group, with FILTER_LABEL_TEXT_ONE
        // as the default.
        val filterNames = SettingService.getInstance().getValue(AdConfigConstants.PANGOLIN_FILTER_WORD_NAMES_KEY, AdConfigConstants.FILTER_LABEL_TEXT_ONE, "bds_ad_settings")
        return filterNames
    }

    /**
     * Creates one ImageModel per SDK image, keeping URL, width and height. A null or empty input
     * gives an empty list, never null.
     */
    private fun convertImages(group: List<TTImage>?): List<ImageModel> {
        val modelLs = ArrayList<ImageModel>()
        if (group.isNullOrEmpty()) {
            return modelLs
        }
        group.forEach {
            modelLs.add(ImageModel(it.imageUrl, it.width, it.height))
        }
        return modelLs
    }

    fun isPangolinEnabled(): Boolean {
        // Server switch in bds_ad_settings, which defaults to enabled when it is not set.
        return SettingService.getInstance().getValue("bds_ad_enable_pangolin", true, "bds_ad_settings")
    }

    /**
     * False while the privacy dialog should still be shown, while basic-function mode is in use,
     * or when the switch is off. isSdkReady, and through it every bid token, depends on this
     * check.
     */
    fun isPangolinAllowed(): Boolean {
        if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            return false
        }
        if (PrivacyDialogHelper.isBasicFuncUsed()) {
            return false
        }
        if (!isPangolinEnabled()) {
            return false
        }

        return true
    }

    /**
     * Adds a FrameLayout that fills the container, is tagged with tag, and holds a 30 by 14 dp
     * logo at the bottom end. removeAdLogo uses the same tag to find the overlay.
     */
    fun addAdLogo(model: AdModel?, isFullScreen: Boolean, tag: String, adContainer: ViewGroup) {
        val ctx = adContainer.context
        // 只添加一个
        if (adContainer.findViewWithTag<View>(tag) != null) {
            return
        }

        val container = FrameLayout(ctx).apply {
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.tag = tag
            val logoImg = ImageView(ctx).apply {
                setImageResource(getAdLogoRes(model))
                val width = UIUtils.dip2Px(ctx, 30F).toInt()
                val height = UIUtils.dip2Px(ctx, 14F).toInt()
                layoutParams = FrameLayout.LayoutParams(width, height).apply {
                    this.gravity = Gravity.END or Gravity.BOTTOM

                    // Full-screen containers get no margins. Otherwise the logo sits 36 dp from
                    // the end and 8 dp from the bottom, and adn type 14 moves it 4 dp closer, to
                    // 32 dp.
                    if (!isFullScreen) {
                        val adnType = model?.getAdnType()
                        val extraRight = when {
                            adnType == 14 -> 4
                            else -> 0
                        }
                        val left = 0
                        val top = 0
                        val right = (36F - extraRight).run { UIUtils.dip2Px(ctx, this).toInt() }
                        val bottom = 8F.run { UIUtils.dip2Px(ctx, this).toInt() }
                        this.setMargins(left, top, right, bottom)
                    }
                }
            }
            addView(logoImg)
        }
        adContainer.addView(container)
    }

    /**
     * Takes the ad model out of the cell. A null container does nothing, while a null cell still
     * adds the default logo chosen by getAdLogoRes.
     */
    fun addAdLogoForCell(cell: AdFeedCell?, isFullScreen: Boolean, tag: String, adContainer: ViewGroup?) {
        adContainer ?: return
        val adInfo = cell?.adInfo
        val model = adInfo?.adModel
        addAdLogo(model, isFullScreen, tag, adContainer)
    }

    /**
     * Three adn types, 13, 14 and 15, each get their own drawable. Any other value, including a
     * null model, falls back to ad_logo_pangolin.
     */
    private fun getAdLogoRes(model: AdModel?): Int {
        val adType = model?.getAdnType()
        return when {
            adType == 13 -> R.drawable.ad_logo_gdt
            adType == 14 -> R.drawable.ad_logo_baidu
            adType == 15 -> R.drawable.ad_logo_ks
            else -> R.drawable.ad_logo_pangolin
        }
    }

    /**
     * Removes only the first view found with tag. A missing container or view is a no-op.
     */
    fun removeAdLogo(tag: String, adContainer: ViewGroup?) {
        adContainer?.findViewWithTag<View>(tag)?.let { adContainer.removeView(it) }
    }

    /**
     * Parses the comma-separated setting into ints for the slot's external AB vids. Empty pieces
     * and pieces that fail toInt are skipped. Example: "12,,x,7" gives [12, 7], and an empty or
     * null setting gives an empty array.
     */
    fun getAbVids(): IntArray {
        val abConfig = SettingService.getInstance().getValue(AdConfigConstants.CLIENT_AB_VERSION_SETTINGS_KEY, AdConfigConstants.DEFAULT_AB_VIDS, "bds_ad_settings")
        Log.d("PangolinAdUtil", "abVids settings = $abConfig")
        val emptyArray = IntArray(0)
        if (abConfig.isNullOrEmpty()) {
            return emptyArray
        }
        val abConfigArray = abConfig.split(",")
        if (abConfigArray.isNotEmpty()) {
            val idList = ArrayList<Int>()
            abConfigArray.forEach {
                val vid = it.replace(",", "")

                if (vid.isEmpty()) {
                    return@forEach
                }

                try {
                    idList.add(vid.toInt())
                } catch (e: Throwable) {
                }
            }
            val size = idList.size
            if (size < 1) {
                return emptyArray
            }
            val result = IntArray(size)
            val sb = StringBuilder()
            (0 until size).forEach {
                result[it] = idList[it]
                sb.append(idList[it])
                sb.append(",")
            }
            Log.d("PangolinAdUtil", "abVids finial vids = $sb")
            return result
        }

        return emptyArray
    }

    /**
     * The single exit for every monitor event in this object. It logs the name and category at
     * warn level, then sends status 1 with the category, metric and extra log to ApmAgent.
     */
    private fun reportMonitor(monitorName: String, category: JSONObject? = null, extraLog: JSONObject? = null, metric: JSONObject? = null) {
        Log.w("PangolinAdUtil", "monitorName = $monitorName, category = $category")
        ApmAgent.monitorStatusAndEvent(monitorName, 1, category, metric, extraLog)
    }

    /**
     * initSucceed is sent as 1 or 0. If a JSON put throws, the event is still sent, with whatever
     * the category holds at that point.
     */
    fun reportSdkInit(initSucceed: Boolean) {
        val category = JSONObject()
        val succeed = if (initSucceed) 1 else 0
        try {
            category.put("initSucceed", succeed)
        } catch (e: JSONException) {
        }
        reportMonitor("BDS_PANGLE_SDK_INIT_EVENT", category)
    }

    /**
     * Sends the init type and error code as the category and the duration as a metric. When the
     * caller gives no code, the default -36524 is sent.
     */
    fun reportSdkInitDetail(initType: String, duration: Long, errorCode: Int = -36524) {
        val category = JSONObject()
        try {
            category.put("init_type", initType)
            category.put("err_code", errorCode)
        } catch (e: JSONException) {
        }

        val metric = JSONObject()
        try {
            metric.put("duration", duration)
        } catch (e: JSONException) {
        }

        reportMonitor("BDS_PANGLE_SDK_INIT_EVENT2", category, null, metric)
    }

    /**
     * Early exits in getBiddingToken2 report initSucceed 0 with the default validToken 0 and
     * duration 0. So a validToken of 0 means a usable token only when initSucceed is 1.
     */
    fun reportBidToken(initSucceed: Boolean, listType: String?, validToken: Int = 0, duration: Long = 0) {
        val category = JSONObject()
        val succeed = if (initSucceed) 1 else 0
        try {
            category.put("initSucceed", succeed)
            category.put("list_type", listType ?: "")
            category.put("validToken", validToken)
        } catch (e: JSONException) {
        }

        val metric = JSONObject()
        try {
            metric.put("duration", duration)
        } catch (e: JSONException) {
        }

        reportMonitor("BDS_PANGLE_BIDAD_TOKEN_EVENT", category, null, metric)
    }

    /**
     * The raw response JSON is sent as the extra log, and initSucceed reflects the SDK's own init
     * state at the time of this call.
     */
    fun reportRawResponse(listId: String, response: JSONObject?) {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("list_type", ListIdUtil.extractListTypeFromListId(listId))
        } catch (e: JSONException) {
        }

        reportMonitor("BDS_PANGLE_BIDAD_RAW_RESPONSE_EVENT", category, response)
    }

    /**
     * initSucceed reads the SDK state at report time, separately from whether this decode
     * succeeded.
     */
    fun reportDecode(decodeSucceed: Boolean, listId: String) {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            val listType = ListIdUtil.extractListTypeFromListId(listId)
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("list_type", listType)
            category.put("decode_succeed", if (decodeSucceed) 1 else 0)
        } catch (e: JSONException) {
        }

        reportMonitor("BDS_PANGLE_BIDAD_DECODE_EVENT", category)
    }

    /**
     * Same shape as reportDecode, reusing the decode_succeed key for the deduplication result.
     */
    fun reportDeduplicate(isDeduplicateSucceed: Boolean, listId: String) {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            val listType = ListIdUtil.extractListTypeFromListId(listId)
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("list_type", listType)
            category.put("decode_succeed", if (isDeduplicateSucceed) 1 else 0)
        } catch (e: JSONException) {
        }

        reportMonitor("BDS_PANGLE_BIDAD_DEDUPLICATE_EVENT", category)
    }

    /**
     * Reports a show at most once per listIdHash. The hash is recorded before the event is built,
     * and cellType is sent under the key as written.
     */
    fun reportShow(listIdHash: Int, cellType: Int, listId: String) {
        if (showedListIds.contains(listIdHash)) {
            return
        }

        showedListIds.add(listIdHash)

        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            val listType = ListIdUtil.extractListTypeFromListId(listId)
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("list_type", listType)
            category.put("cell_typese", cellType)
        } catch (t: Throwable) {
        }

        reportMonitor("BDS_PANGLE_BIDAD_SHOW_EVENT", category)
    }

    /**
     * Sends a click event on every call, with no deduplication, unlike reportShow.
     */
    fun reportClick(listId: String) {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            val listType = ListIdUtil.extractListTypeFromListId(listId)
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("list_type", listType)
        } catch (t: Throwable) {
        }

        reportMonitor("BDS_PANGLE_BIDAD_CLICK_EVENT", category)
    }

    /**
     * Splash events send the current priority from SplashPriorityHelper along with the SDK init
     * state.
     */
    fun reportSplashRequest() {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("splashPriority", SplashPriorityHelper.getSplashPriority())
        } catch (t: Throwable) {
        }

        reportMonitor("BDS_PANGLE_SPALSHAD_REQEUST_EVENT", category)
    }

    /**
     * The error code goes into the category, while the error text goes into a separate extra-log
     * JSON.
     */
    fun reportSplashResponse(isResponseSucceed: Boolean, errorCode: String = "", errorInfo: String = "") {
        val category = JSONObject()
        val clientInfo = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("splashPriority", SplashPriorityHelper.getSplashPriority())
            category.put("requestSucceed", if (isResponseSucceed) 1 else 0)
            category.put("ErrorCode", errorCode)
            clientInfo.put("ErrorInfo", errorInfo)
        } catch (t: Throwable) {
        }

        reportMonitor("BDS_PANGLE_SPLASHAD_RESPONSE_EVENT", category, clientInfo)
    }

    /**
     * Same category as reportSplashRequest, sent under the show event name.
     */
    fun reportSplashShow() {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("splashPriority", SplashPriorityHelper.getSplashPriority())
        } catch (t: Throwable) {
        }

        reportMonitor("BDS_PANGLE_SPLASHAD_SHOW_EVENT", category)
    }

    fun reportSplashClick() {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("splashPriority", SplashPriorityHelper.getSplashPriority())
        } catch (t: Throwable) {
        }

        reportMonitor("BDS_PANGLE_SPLASHAD_CLICK_EVENT", category)
    }

    /**
     * Detaches the view from its parent when that parent is a ViewGroup. A null view or a parent
     * of another type does nothing.
     */
    fun removeFromParent(view: View?) {
        if (view == null) return
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Starts the init timer on the wall clock; call it before reportInitFinish.
     */
    fun markInitStart() {
        initStartTime = System.currentTimeMillis()
    }

    /**
     * Reports two durations that end now. The one since markInitStart is sent only when positive;
     * otherwise it is only logged in local-test builds. The one since markWaitStart is sent as 0
     * when not positive. Example: init start 1000, wait start 1500 and end 2000 give 1000 ms of
     * init and 500 ms of waiting.
     */
    fun reportInitFinish() {
        val initEndTime = System.currentTimeMillis()

        val initDuration = initEndTime - initStartTime
        if (initDuration <= 0) {
            AppUtils.localTestLog("PangolinAdUtil", "updatePangolinInitFinish duration <= 0")
        } else {
            reportInitDuration(initDuration)
        }

        val waitingDuration = initEndTime - waitStartTime
        if (waitingDuration <= 0) {
            reportWaitDuration(0L)
        } else {
            reportWaitDuration(waitingDuration)
        }
    }

    /**
     * Sends the init duration together with the SDK state and splash priority in the category.
     */
    private fun reportInitDuration(duration: Long) {
        val category = JSONObject()
        val succeed = TTVfSdk.isInitSuccess()
        try {
            category.put("duration", duration)
            category.put("initSucceed", if (succeed) 1 else 0)
            category.put("splashPriority", SplashPriorityHelper.getSplashPriority())
        } catch (e: Throwable) {
        }
        reportMonitor("MONITOR_PANGOLIN_SPLASH_INIT_DURATION", category)
    }

    /**
     * Starts the waiting timer that reportInitFinish reads.
     */
    fun markWaitStart() {
        waitStartTime = System.currentTimeMillis()
    }

    /**
     * Unlike reportInitDuration, the waiting duration is sent without the SDK init state.
     */
    private fun reportWaitDuration(duration: Long) {
        val category = JSONObject()
        try {
            category.put("duration", duration)
            category.put("splashPriority", SplashPriorityHelper.getSplashPriority())
        } catch (e: Throwable) {
        }
        reportMonitor("MONITOR_PANGOLIN_SPLASH_WAITING_DURATION", category)
    }
}

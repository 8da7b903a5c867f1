/*
 * Reads display and behaviour fields out of feed ad cells and ad models, and answers yes/no
 * questions about what kind of ad a cell holds. Most accessors walk the same null-tolerant chain
 * from cell to adInfo to adModel, and put a localized fallback string or an empty string in place
 * of a missing value. Feature switches and a display delay are read from SettingService. The two
 * click handlers choose between a mini-app, an action handler, a detail page and a dialog
 * activity, and return whether they took the click. The live-room openers pack ad identifiers into
 * AdToLiveSDKParams for a service found through ServiceManager.
 */
package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.WindowManager
import com.bytedance.apm.ApmAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ad.utils.HttpUtils
import com.ss.android.ad.utils.ToolUtils
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_live_saas.AdToLiveSDKParams
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.mi.feed.repo.bean.ad.AdActionCtrl
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentAdModel
import com.evsaria.android.mi.feed.repo.bean.ad.CommentInfo
import com.evsaria.android.mi.feed.repo.bean.ad.LabelIcon
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdActionHandler
import com.evsaria.android.superb.i_ad.interfaces.AdBindable
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.InStreamAdModel
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.adcell.FeedAdDataProvider
import com.evsaria.android.superb.m_ad.multi_splash_ads.SplashPriorityHelper
import com.evsaria.android.superb.m_ad.view.AdAppDownloadDialogActivity
import com.evsaria.android.superb.m_ad.view.AdHalfScreenDialogActivity
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.superb.m_ad.wc_miniapp.MiniAppCellArgs
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import org.json.JSONObject
import java.io.Serializable
import java.net.URISyntaxException

/**
 * 从AdCell或者AdModel中提取字段的一些便捷helper方法
 */
object AdCellHelper {

    /**
     * A null cell, info, model or isNativeAd flag all give true; only an explicit false flag gives
     * false.
     */
    fun isNativeAdCell(adFeedCell: AdFeedCell?): Boolean {
        return adFeedCell?.adInfo?.adModel?.isNativeAd != false
    }


    /**
     * 是否是第三方广告
     */
    fun isThirdPartyAd(adFeedCell: AdFeedCell?): Boolean {
        // A null cell is never third party. When isGroMoreAd_2() is true, only an adn type equal
        // to 12 counts. Other cells count when isNativeAd is explicitly false, and a missing model
        // or flag gives false, which matches isNativeAdCell treating that case as native.
        return if (adFeedCell == null) {
            false
        } else if (adFeedCell.isGroMoreAd_2()) {
            adFeedCell.adInfo?.adModel?.getAdnType() == 12
        } else {
            adFeedCell.adInfo?.adModel?.isNativeAd?.not() ?: false
        }
    }

    fun getUserInfo(adFeedCell: AdFeedCell?): UserInfo? = AdModel.getUserInfo(adFeedCell?.adInfo?.adModel)

    // 用作展示的名字
    fun getLiveAnchorName(adFeedCell: AdFeedCell?): String {
        // Only AdFeedLiveCell carries an anchor name, so any other cell type, or a null name, gets
        // the fallback user name string.
        return (adFeedCell as? AdFeedLiveCell)?.liveInfo?.saasAnchorName ?: AdService.application.getString(R.string.ad_user_name_fallback_text)
    }

    fun getLiveAnchorAvatar(adFeedCell: AdFeedCell?): ImageModel? = (adFeedCell as? AdFeedLiveCell)?.liveInfo?.saasAnchorAvatar

    // 用作展示的名字
    fun getAuthorName(adFeedCell: AdFeedCell?): CharSequence = getAuthorName(adFeedCell?.adInfo?.adModel)

    // 用作展示的名字
    fun getAuthorName(adModel: AdModel?): CharSequence {
        // Only a null result from the model lookup is replaced. An empty name is returned as is,
        // unlike getUserDisplayName, which also trims and checks for emptiness.
        return AdModel.getAuthorName(adModel) ?: AdService.application.getString(R.string.ad_user_name_fallback_text)
    }

    fun getUserDisplayName(userInfo: UserInfo?): CharSequence {
        // The name is trimmed before the check, so "  " becomes empty and is replaced with the
        // fallback, while " Ann " is returned as "Ann".
        return userInfo?.name?.trim()?.takeIf { it.isNotEmpty() } ?: AdService.application.getString(R.string.ad_user_name_fallback_text)

    }

    fun getVideoModel(adFeedCell: AdFeedCell?): VideoModel? = AdModel.getVideoModel(adFeedCell?.adInfo?.adModel)

    private fun getCoverImages(adFeedCell: AdFeedCell?): List<ImageModel>? {
        val videoModel = getVideoModel(adFeedCell)
        // Wraps the video cover in a one-element list so it can stand in for the image list. Gives
        // null when there is no video or no cover.
        return videoModel?.coverImage?.let { listOf(it) }
    }

    fun getImageList(adFeedCell: AdFeedCell?, fallbackToCover: Boolean = false): List<ImageModel>? {
        // Any non-null list wins, even an empty one, because only null triggers the cover fallback
        // below.
        var imageList = AdModel.getImageList(adFeedCell?.adInfo?.adModel)
        if (imageList != null) {
            return imageList
        }
        // 如果需要，兜底取视频的封面图片
        if (fallbackToCover) {
            return getCoverImages(adFeedCell)
        }
        return null
    }

    /**
     * A missing model or text gives an empty string, never null.
     */
    fun getTextContent(adFeedCell: AdFeedCell?): CharSequence = AdModel.getTextContent(adFeedCell?.adInfo?.adModel) ?: ""

    fun getHeaderLabel(adFeedCell: AdFeedCell?): CharSequence {
        // A blank or missing label text is replaced with the header fallback string, not the
        // user-name fallback.
        return adFeedCell?.adInfo?.adModel?.label?.text?.trim()?.takeIf { it.isNotEmpty() }
                ?: AdService.application.getString(R.string.ad_feed_cell_header_label_fallback_text)
    }

    fun getLabelIcon(adFeedCell: AdFeedCell?): LabelIcon? {
        // Picks the first icon that can be drawn: its url must be non-empty and its width and
        // height positive. For example, an icon with a url but width 0 is skipped. Gives null when
        // no icon qualifies or the list is missing.
        return adFeedCell?.adInfo?.adModel?.labelIconList?.firstOrNull {
            (!it.url.isNullOrEmpty()) && (it.width > 0) && (it.height > 0)
        }
    }

    fun getAdModel(absDockerData: IDockerData<*>?): AdModel? {
        // Docker data may carry a feed cell, whose model sits inside adInfo, or carry the model
        // itself as a comment ad or an in-stream ad. Any other cell data, or a null holder, gives
        // null.
        return when (val cellData = absDockerData?.cellData) {
            is AdFeedCell -> {
                cellData.adInfo?.adModel
            }
            is CommentAdModel -> {
                cellData
            }
            is InStreamAdModel -> {
                cellData
            }
            else -> null
        }
    }

    fun getCommentInfo(adFeedCell: AdFeedCell?): CommentInfo? {
        // The model's CommentInfo is changed in place. A null or empty source is overwritten with
        // the fallback user name, so later readers of the same model also see it, and that same
        // object is returned.
        val commentInfo = adFeedCell?.adInfo?.adModel?.commentInfo
        commentInfo?.apply {
            if (source.isNullOrEmpty()) {
                commentInfo.source = AdService.application.getString(R.string.ad_user_name_fallback_text)
            }
        }
        return commentInfo
    }

    fun isVideoAd(adFeedCell: AdFeedCell?): Boolean = AdModel.isVideoAd(adFeedCell?.adInfo?.adModel)

    fun isCommentAd(adFeedCell: AdFeedCell?): Boolean {
        return adFeedCell?.adInfo?.adModel is CommentAdModel
    }

    fun getSplashAdId(adFeedCell: AdFeedCell?): String? {
        return adFeedCell?.adInfo?.adModel?.splashInfo?.splashAdId
    }

    fun hasDownloadUrl(adModel: AdModel?): Boolean {
        // All three must hold: a model is present, it is an app type, and its download url is
        // non-empty.
        return adModel != null && adModel.isAppType && !adModel.downloadUrl.isNullOrEmpty()
    }

    fun hasValidButtonStyle(adFeedCell: AdFeedCell?): Boolean {
        // All of these must hold: the theme-color button style, a non-empty theme color that
        // Color.parseColor accepts, and a video ad. The parse only validates the color; its result
        // is discarded and a parse failure means false.
        return adFeedCell?.adInfo?.adModel?.getAdButtonStyle() == AdModel.BUTTON_STYLE_THEME_COLOR &&
                getThemeColor(adFeedCell).isNotEmpty() &&
                (try {
                    Color.parseColor(getThemeColor(adFeedCell))
                    true
                } catch (e: Exception) {
                    false
                }) &&
                isVideoAd(adFeedCell)
    }

    fun getThemeColor(adFeedCell: AdFeedCell?): String {
        // An empty string stands for "no theme color"; hasValidButtonStyle checks for it before
        // parsing.
        return adFeedCell?.adInfo?.adModel?.themeColor ?: ""
    }

    fun isMuted(adFeedCell: AdFeedCell?): Boolean {
        // Only InStreamAdModel has a mute type, so models of any other class report not muted, and
        // only muteType 1 reports muted.
        return (adFeedCell?.adInfo?.adModel as? InStreamAdModel)?.muteType == 1
    }

    fun getRecommendText(adFeedCell: AdFeedCell?): CharSequence {
        return adFeedCell?.adInfo?.adModel?.recommendText?.trim() ?: ""
    }


    /**
     * This getter and the four below trim the value and turn null into an empty string, so
     * hasAppPkgInfoComplete only has to test for emptiness.
     */
    fun getDeveloperName(adFeedCell: AdFeedCell?): String {
        return adFeedCell?.adInfo?.adModel?.appPkgInfo?.developerName?.trim() ?: ""
    }

    fun getVersionName(adFeedCell: AdFeedCell?): String {
        return adFeedCell?.adInfo?.adModel?.appPkgInfo?.versionName?.trim() ?: ""
    }

    fun getPermissionUrl(adFeedCell: AdFeedCell?): String {
        return adFeedCell?.adInfo?.adModel?.appPkgInfo?.permissionUrl?.trim() ?: ""
    }

    fun getPolicyUrl(adFeedCell: AdFeedCell?): String {
        return adFeedCell?.adInfo?.adModel?.appPkgInfo?.policyUrl?.trim() ?: ""
    }

    fun getDescUrl(adFeedCell: AdFeedCell?): String {
        return adFeedCell?.adInfo?.adModel?.appPkgInfo?.descUrl?.trim() ?: ""
    }

    fun hasAppPkgInfoComplete(adFeedCell: AdFeedCell?): Boolean {
        // The inner return leaves the whole function straight from the let block. A null cell
        // skips the block and the elvis gives false. All five trimmed package fields must be
        // non-empty.
        return adFeedCell?.let {
            return getDeveloperName(adFeedCell).isNotEmpty() &&
                getVersionName(adFeedCell).isNotEmpty() &&
                getPermissionUrl(adFeedCell).isNotEmpty() &&
                getPolicyUrl(adFeedCell).isNotEmpty() &&
                getDescUrl(adFeedCell).isNotEmpty()
        } ?: false
    }

    fun isAppInfoComplete(adModel: AdModel?): Boolean {
        // Runs the same check as hasAppPkgInfoComplete, starting from a model. For a null field
        // the safe-call chain yields null, and null == false is false, so null and blank fields
        // both fail and only non-blank ones pass.
        return adModel?.appPkgInfo?.let {pkgInfo ->
            pkgInfo.developerName?.trim()?.isNullOrEmpty() == false &&
            pkgInfo.versionName?.trim()?.isNullOrEmpty() == false &&
            pkgInfo.permissionUrl?.trim()?.isNullOrEmpty() == false &&
            pkgInfo.policyUrl?.trim()?.isNullOrEmpty() == false &&
            pkgInfo.descUrl?.trim()?.isNullOrEmpty() == false
        } ?: false
    }

    fun getShowType(adFeedCell: AdFeedCell?): Int {
        // A missing model or package info gives 0.
        return adFeedCell?.adInfo?.adModel?.appPkgInfo?.showType ?: 0
    }

    fun reportFeedAdShow(feedAdData: FeedAdDataProvider.FeedAdData?) {
        // The id defaults to 0 when there is no model, so a show event is still sent. JSON errors
        // are swallowed, and the event goes out with whatever fields were put before the failure.
        val jobj = JSONObject()
        try {
            jobj.put("adid", feedAdData?.cell?.adInfo?.adModel?.id ?: 0L)
            jobj.put("splashPriority", SplashPriorityHelper.getSplashPriority())
        } catch (t: Throwable) {
        }
        ApmAgent.monitorStatusAndEvent("BDS_FEED_AD_SHOW_EVENT", 1, jobj, null, null)
    }

    fun reportAdClick(adModel: AdModel?) {
        // A null model sends nothing, unlike reportFeedAdShow, which reports even without a model.
        adModel?.apply {
            val jobj = JSONObject()
            try {
                jobj.put("adid", adModel.id)
                jobj.put("splashPriority", SplashPriorityHelper.getSplashPriority())
            } catch (t: Throwable) {
            }
            ApmAgent.monitorStatusAndEvent("BDS_FEED_AD_CLICK_EVENT", 1, jobj, null, null)
        }
    }

    fun isLiveAdCell(adFeedCell: AdFeedCell?): Boolean {
        // Both must hold: cell type 27 and the AdFeedLiveCell class.
        return adFeedCell?.cellType == 27 && adFeedCell is AdFeedLiveCell
    }

    fun openLiveRoomFromCell(context: Context, adFeedCell: AdFeedLiveCell?): Boolean {
        // canEnterLiveRoomFor returns false for every input, so this guard only checks that the
        // cell is non-null. Missing strings become empty strings. The result is false when no live
        // service is registered, and any exception is printed and turned into false.
        if (adFeedCell != null && !canEnterLiveRoomFor(context, adFeedCell.adInfo?.adModel)) {
            try {
                val enterFromMerge = adFeedCell.adInfo?.adModel?.enterFromMerge ?: ""
                val enterMethod = adFeedCell.adInfo?.adModel?.enterMethod ?: ""
                val saasLiveInfoStr = adFeedCell.saasLiveInfo ?: ""
                val isOtherChannel = adFeedCell.adInfo?.adModel?.isOtherChannel ?: ""
                // The ad id comes from the cell id here, while openLiveRoom uses the model's id.
                val adid = adFeedCell.cellId.toString()
                val logExtra = adFeedCell.adInfo?.adModel?.logExtra ?: ""
                val liveSDKParam = AdToLiveSDKParams(adid, enterFromMerge, enterMethod, isOtherChannel, logExtra)
                return ServiceManager.getService(ILiveSaasService::class.java)
                        ?.enterLiveRoom(context, saasLiveInfoStr, liveSDKParam) ?: false
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }

        }
        return false
    }

    fun openLiveRoom(
            context: Context,
            adModel: AdModel?,
            sendRealtimeClick: Boolean? = false,
            eventTag: String? = null,
            refer: String? = null
    ): Boolean {
        if (adModel != null) {
            // canEnterLiveRoomFor returns false, so this exit is not taken and every non-null
            // model goes on to enter the room.
            if (canEnterLiveRoomFor(context, adModel)) {
                return false
            }
            // The parameter is nullable, and only an explicit true logs realtime_click. It is
            // logged before the attempt, so it is sent even if entering the room then fails.
            if (sendRealtimeClick == true) {
                AdEventReporter.instance.logEventV3(adModel, eventTag, "realtime_click", refer)
            }
            try {
                val enterFromMerge = adModel.enterFromMerge ?: ""
                val enterMethod = adModel.enterMethod ?: ""
                val saasLiveInfoStr = adModel.saasLiveInfo ?: ""
                val isOtherChannel = adModel.isOtherChannel ?: ""
                val adid = adModel.id.toString()
                val logExtra = adModel.logExtra ?: ""
                val liveSDKParam = AdToLiveSDKParams(adid, enterFromMerge, enterMethod, isOtherChannel, logExtra)
                return ServiceManager.getService(ILiveSaasService::class.java)
                        ?.enterLiveRoom(context, saasLiveInfoStr, liveSDKParam) ?: false
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    fun canEnterLiveRoomFor(context: Context, adModel: AdModel?): Boolean {
        // Returns false for every context and model. Both live-room openers test this result
        // before entering a room.
        return false
    }

    fun isLiveAdCellShown(feedAdData: AdFeedCell?): Boolean {
        // True only when the model's button style equals 3; a missing model gives false.
        return feedAdData?.adInfo?.adModel?.getAdButtonStyle() == 3
    }

    fun isVerticalVideo(adFeedCell: AdFeedCell?): Boolean {
        // An exact, case-sensitive match on the video type string "vertical".
        return adFeedCell?.adInfo?.adModel?.videoModel?.type == "vertical"
    }

    fun isAdAllowedIn(activity: Activity?): Boolean {
        // An activity that implements AdBindable never allows ads here. Any other activity, or a
        // null one, follows the inner-feed setting, which defaults to INNER_FEED_FLAG. The Boolean
        // cast throws if the stored value has another type.
        return if (activity is AdBindable) {
            false
        } else {
            SettingService.getInstance().getValue(
                    AdConfigConstants.INNER_FEED_NEW_MODE_KEY,
                    AdConfigConstants.INNER_FEED_FLAG,
                    "bds_ad_settings") as Boolean
        }

    }

    fun getAdDelayMillis(): Long {
        // The setting is a Double that is treated as seconds and defaults to DEFAULT_HALF_RATIO.
        // Negative values are clamped to 0, and toLong truncates the milliseconds. For example,
        // 1.5 gives 1500, 0.0015 gives 1 and -2.0 gives 0.
        var delayTime = SettingService.getInstance().getValue(AdConfigConstants.INNER_FEED_HORIZONTAL_SHOW_TIME_KEY, AdConfigConstants.DEFAULT_HALF_RATIO, "bds_ad_settings") as Double
        if (delayTime < 0L) {
            delayTime = 0.0
        }
        return (delayTime * 1000).toLong()
    }

    fun isCommentCoinStyleOptimized(): Boolean {
        // Defaults to false when the setting is missing.
        return SettingService.getInstance().getValue(
                SettingKeyValues.KEY_COMMENT_COIN_STYLE_OPTIMIZE,
                false,
                SettingKeyValues.KEY_BDS_SETTINGS
        ) as Boolean
    }

    fun isAppAd(adFeedCell: AdFeedCell?): Boolean {
        // True only when the model's common type is exactly "app".
        return adFeedCell?.adInfo?.adModel?.commonType() == "app"
    }

    fun logAdEvent(adFeedCell: AdFeedCell?, tag: String, label: String, refer: String, vararg args: String) {
        // Joins renderType_label_refer and then each extra arg, each with its own underscore. For
        // example, render type R, label "show", refer "feed" and args "a", "b" give
        // "R_show_feed_a_b". A missing cell or info uses RENDER_TYPE_NATIVE.
        val renderType = adFeedCell?.adInfo?.innerRenderType ?: AdInfo.RENDER_TYPE_NATIVE
        var message = String.format("%s_%s_%s", renderType, label, refer)
        for (s in args) {
            message += "_$s"
        }
        AppLogDebugUtil.log(tag, message)
    }

    fun isPangleLegalPolicyShown(feedAdData: AdFeedCell?): Boolean {
        // Shown only for third-party ads, and only when the settings switch is on. The switch is
        // read only after the cell checks pass.
        return if (feedAdData != null && isThirdPartyAd(feedAdData)) {
            isPangleLegalPolicyEnabled()
        } else {
            false
        }
    }

    private fun isPangleLegalPolicyEnabled(): Boolean {
        // Defaults to false, so the policy stays hidden unless the setting turns it on.
        val isShow = SettingService.getInstance().getValue(
                "bds_show_pangle_legal_policy",
                false,
                "bds_ad_settings") as Boolean
        return isShow

    }

    fun isLiveVideoFooterShown(): Boolean {
        // Defaults to true, unlike the policy switch above.
        return SettingService.getInstance().getValue("bds_show_ad_live_video_footer", true, "bds_ad_settings") as Boolean
    }

    fun getLiveAdName(adFeedCell: AdFeedCell?): String? {
        return AdModel.getLiveAdName(adFeedCell?.adInfo?.adModel)
    }

    fun getLiveAdAvatarUrl(adFeedCell: AdFeedCell?): String? {
        return AdModel.getLiveAdAvatarUrl(adFeedCell?.adInfo?.adModel)
    }

    /** Whether the activity shows full screen (the immersive pages: status bar hidden). */
    fun isImmersiveActivity(activity: Activity?): Boolean {
        val window = activity?.window ?: return false
        // The infix and binds tighter than !=, so this tests (flags and FLAG_FULLSCREEN) != 0.
        // Either the window flag or the decor view's UI flag is enough to count as full screen.
        val fullScreenFlag = window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
        @Suppress("DEPRECATION")
        val fullScreenUi = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0
        return fullScreenFlag || fullScreenUi
    }

    fun getLiveAdUserCount(adFeedCell: AdFeedCell?): String {
        // A missing model or count gives an empty string.
        return AdModel.getLiveAdUserCount(adFeedCell?.adInfo?.adModel) ?: ""
    }

    fun getButtonText(adFeedCell: AdFeedCell?): String {
        // A missing model or text gives an empty string, never null.
        return AdModel.getButtonText(adFeedCell?.adInfo?.adModel) ?: ""
    }

    fun isAdGroupType304(adFeedCell: AdFeedCell?): Boolean {
        // True only when the model's ad group type equals 304.
        return AdModel.getAdGroupType(adFeedCell?.adInfo?.adModel) == 304
    }

    fun getLiveAdCoverOrImages(adFeedCell: AdFeedCell?, fallbackToCover: Boolean): List<ImageModel>? {
        // The image list comes first, with the optional cover fallback. The live ad cover is used
        // only when that still yields null.
        return getImageList(adFeedCell, fallbackToCover) ?: AdModel.getLiveAdCover(adFeedCell?.adInfo?.adModel)
    }

    fun isLiveAd(absFeedCell: AbsFeedCell?): Boolean {
        // A cell that is not an AdFeedCell passes a null model to the check.
        return AdModel.isLiveAd((absFeedCell as? AdFeedCell)?.adInfo?.adModel)
    }

     fun handleAdClick(
            adFeedCell: AdFeedCell?,
            itemView: View,
            position: Int,
            eventTag: String?,
            refer: String?,
            actionHandler: AdActionHandler?
    ): Boolean {
        // Without a model the click is left unhandled and nothing is logged.
        val adModel = adFeedCell?.adInfo?.adModel ?: return false
        // The tag defaults to embeded_ad and the refer to an empty string. The mini-app call below
        // still gets the raw nullable eventTag and refer.
        val tag = eventTag ?: "embeded_ad"
        val action = refer ?: ""
        // Mini-app ads are logged, opened and reported as handled before any URL, handler or jump
        // rule is checked.
        if (adModel.wxMiniAppInfo != null) {
            AdEventReporter.instance.logClickEvent(adModel, tag, action , "click", null)
            AdService.getInst().wcMiniAppDeepLinkManager
                    .openMiniApp(MiniAppCellArgs(
                            adFeedCell.cellId, adFeedCell, eventTag, refer))
            return true
        }

        // When the open URL resolves to an installed app, the method returns false and logs no
        // click event.
        if (canOpenUrl(adFeedCell.adInfo?.adModel?.openUrl)) {
            return false
        }
        // This is only the starting action; the rules below may replace it.
        var clickAction = SimpleAdActionButton.getJumpCtrl(adFeedCell)

        val adCommon = adFeedCell.adInfo?.adModel?.commonType() ?: return false
        // Falls back to the view with id action_btn. A missing view casts to null, and a view that
        // is not an AdActionHandler makes the cast throw.
        val actionHandlerExt: AdActionHandler? = actionHandler ?:
        itemView.findViewById<View>(R.id.action_btn) as AdActionHandler?
        if (actionHandlerExt == null && "app" == adCommon) {
            return false
        }
        var handled = false
        // Non-app ads keep only a landing-page jump, and any other action becomes the detail page.
        // For example, a non-app ad whose jump control says CLICK_SHOW_DIALOG ends up on the
        // detail page.
        if ("app" != adCommon && clickAction != AdActionCtrl.CLICK_JUMP_LANDING_PAGE) {
            clickAction = AdActionCtrl.CLICK_AD_DETAIL_PAGE
        }
        // This runs after the non-app rule, so it only ever changes app ads.
        if ("app" == adCommon && !hasAppPkgInfoComplete(adFeedCell)) {
            // appad非法走兜底跳详情
            clickAction = AdActionCtrl.CLICK_AD_DETAIL_PAGE
        }
        var context = itemView.context
        context = context ?: ContextSupplier.applicationContext

        // A handler that can take the click wins over every clickAction, including a detail page
        // forced above.
        if (actionHandlerExt != null && actionHandlerExt.canHandle()) {
            AdEventReporter.instance.logClickEvent(adModel, tag, action, "click", null)
            actionHandlerExt.onClick()
            handled = true
        } else if (clickAction == AdActionCtrl.CLICK_AD_DETAIL_PAGE) {
            // This branch logs no click event itself; it hands AdJumpHelper a JumpConfig with
            // isGoDetail set.
            val jumpConfig = JumpConfig(adFeedCell).apply {
                this.eventTag = tag
                this.refer = action
                this.isGoDetail = true
            }
            AdJumpHelper.instance.onAdClick(context, jumpConfig)
            handled = true
        } else if (clickAction == AdActionCtrl.CLICK_SHOW_DIALOG) {
            AdEventReporter.instance.logClickEvent(adModel, tag, action, "click", null)
            val intent = Intent(context, AdAppDownloadDialogActivity::class.java).apply {
                // Starting an activity from a context that is not an Activity, such as the
                // application-context fallback, needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The model travels as a Serializable extra under ad_model, and the cast throws if
                // the model's class is not Serializable.
                putExtra("ad_model", adModel as Serializable)
            }
            // The handler, which may be null on this path, is passed to AdJumpHelper before the
            // activity starts.
            AdJumpHelper.instance.setAdService(actionHandlerExt)
            context.startActivity(intent)
            handled = true
        } else if (clickAction == AdActionCtrl.CLICK_SHOW_HALF_SCREEN_DIALOG) {
            AdEventReporter.instance.logClickEvent(adModel, tag, action, "click", null)
            // Follows the same steps as the dialog branch, but starts the half-screen activity.
            val intent = Intent(context, AdHalfScreenDialogActivity::class.java).apply {
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra("ad_model", adModel as Serializable)
            }
            AdJumpHelper.instance.setAdService(actionHandlerExt)
            context.startActivity(intent)
            handled = true
        } else {
            // For example, an app ad with complete package info, a landing-page action and a
            // handler that cannot handle the click falls here and returns false.
            handled = false
        }
        return handled
    }

    fun handleModelClick(adModel: AdModel?,
                         itemView: View,
                         eventTag: String?,
                         refer: String?,
                         actionHandler: AdActionHandler?
    ): Boolean {
        adModel?.let {
            val tag = eventTag ?: "embeded_ad"
            val action = refer ?: ""
            // Model-based version of handleAdClick: it runs the same mini-app and open-URL checks,
            // but applies no jump-control or package-info rules.
            if (adModel.wxMiniAppInfo != null) {
                AdEventReporter.instance.logClickEvent(adModel, tag, action , "click", null)
                AdService.getInst().wcMiniAppDeepLinkManager
                        .openMiniAppWithModel(eventTag ?: "", refer ?: "", adModel)
                return true
            }

            if (canOpenUrl(adModel.openUrl)) {
                return false
            }
            val actionHandlerExt: AdActionHandler? = actionHandler ?:
            itemView.findViewById<View>(R.id.action_btn) as AdActionHandler?
            adModel.commonType()?.let {adCommon ->
                if ("app" == adCommon && actionHandlerExt == null) {
                    return false
                }
                // The action is fixed to the landing page, so the dialog branch below is not
                // taken. Every click that gets past the handler goes to jumpToAd.
                val clickAction = AdActionCtrl.CLICK_JUMP_LANDING_PAGE
                val context = itemView.context ?: ContextSupplier.applicationContext
                if (actionHandlerExt != null && actionHandlerExt.canHandle()) {
                    AdEventReporter.instance.logClickEvent(adModel, tag, action, "click", null)
                    actionHandlerExt.onClick()
                    return true
                }
                if (clickAction == AdActionCtrl.CLICK_SHOW_DIALOG) {
                    AdEventReporter.instance.logClickEvent(adModel, tag, action, "click", null)
                    val intent = Intent(context, AdAppDownloadDialogActivity::class.java).apply {
                        if (context !is Activity) {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        putExtra("ad_model", adModel as Serializable)
                    }
                    AdJumpHelper.instance.setAdService(actionHandlerExt)
                    context.startActivity(intent)
                } else {
                    // The method returns true after this call whatever the jump does.
                    AdJumpHelper.instance.jumpToAd(context, adModel, eventTag ?: "", refer ?: "")
                }
                return true
            }
        }
        return false
    }

    /**
     * Tells whether a non-http URL resolves to an installed app. Blank URLs, http URLs, URLs
     * without a scheme and schemes that AdJumpHelper reports as app schemes all give false.
     */
    private fun canOpenUrl(url: String?): Boolean {
        if (url.isNullOrBlank() || HttpUtils.isHttpUrl(url)) {
            return false
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: ""
        if (scheme.isBlank()) {
            return false
        }
        if (AdJumpHelper.instance.isAppScheme(scheme)) {
            return false
        }
        return when (scheme) {
            "tel" -> {
                // tel URLs are checked with a dial intent, not a view intent.
                val intent = Intent(Intent.ACTION_DIAL, uri)
                ToolUtils.isInstalledApp(ContextSupplier.applicationContext, intent)
            }
            "intent" -> {
                // intent: URLs are parsed into the Intent they describe, and a malformed one gives
                // false instead of throwing.
                try {
                    ToolUtils.isInstalledApp(
                        ContextSupplier.applicationContext,
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME),
                    )
                } catch (e: URISyntaxException) {
                    false
                }
            }
            else -> {
                // Any other scheme is checked with a VIEW intent that carries the URI as its data.
                ToolUtils.isInstalledApp(
                    ContextSupplier.applicationContext,
                    Intent(Intent.ACTION_VIEW).apply {
                        data = uri
                    })
            }
        }
    }
}

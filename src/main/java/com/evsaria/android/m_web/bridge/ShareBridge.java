/*
 * Serves two web bridge calls for sharing. app.showSharePanel parses the page's share model, item
 * id and video URL arrays, builds share targets and an action row, and opens the share dialog.
 * Action taps, favorite outcomes and share results are all answered through the caller's bridge
 * context. Favorite changes go through toggleFavorite, which posts its outcome to the main thread.
 * app.shareVideoToPlatform maps a platform name to a channel and shares a video URL directly, with
 * no panel. The loading field is shared state: a favorite tap sets it, the result runnable clears
 * it, and buildActionTypes reads it when a panel is built.
 */
package com.evsaria.android.m_web.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.business_utils.applog.AppLogEvent;
import com.evsaria.android.business_utils.network.SecSdkUtils;
import com.evsaria.android.download.ShareDownloadListener;
import com.evsaria.android.i_account.AccountRouter;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener2;
import com.evsaria.android.m_web.R;
import com.evsaria.android.m_web.old_jsb.ShareStatsReporter;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.utils.gson.GsonCache;
import com.evsaria.android.utils.log.Logger;
import com.evsaria.android.video.DownloadConfig;
import com.evsaria.android.video.VideoDownloadCallback;
import com.evsaria.android.video.VideoDownloadHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareBridge {
    /**
     * Redirect hook passed to PatchProxy.proxy at the start of most methods here. When the
     * returned result reports isSupported, the method returns at once, with the proxy's result
     * where it has a return value, and its own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Fetched lazily on the first panel call and kept for later calls. It is read only to learn
     * whether the user is logged in.
     */
    private IUserCenterService userCenterService;
    /**
     * Bound to the main looper so that favorite outcomes, computed on the calling thread, are
     * handled on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from a favorite tap until its result runnable runs. A panel built in that window gets
     * ACTION_LOAING from buildActionTypes.
     */
    boolean loading = false;

    /**
     * Opens the share dialog for a web item. If the activity or the share service is missing, the
     * page gets an error result at once. Otherwise the same context's callback can fire several
     * times: once per save or copy tap, once per favorite outcome and once per share result.
     */
    @BridgeMethod("app.showSharePanel")
    public void showSharePanel(@BridgeContext final IBridgeContext context,
                        @BridgeParam("is_gif") boolean isGif,
                        @BridgeParam("large_image_url") String largeImageUrl,
                        @BridgeParam("url") String url,
                        @BridgeParam("video_download_url") String videoDownloadUrl,
                        @BridgeParam("is_favorite") boolean isFavorite,
                        @BridgeParam("search_content") String searchContent,
                        @BridgeParam("item_id") String itemIdStr,
                        @BridgeParam("cell_type") int cellType,
                        @BridgeParam("share_model") String shareInfoStr,
                        @BridgeParam("can_download") boolean canDownload,
                        @BridgeParam("video_download_urls") JSONArray videoDownloadUrls,
                        @BridgeParam("video_god_comment_urls") JSONArray videoGodCommentUrls,
                        @BridgeParam("no_send_log") boolean noSendLog,
                        @BridgeParam("gd_ext_json") String gdExtJson
    ) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isGif ? (byte) 1 : (byte) 0), largeImageUrl, url, videoDownloadUrl, new Byte(isFavorite ? (byte) 1 : (byte) 0), searchContent, itemIdStr, cellType, shareInfoStr, new Byte(canDownload ? (byte) 1 : (byte) 0), videoDownloadUrls, videoGodCommentUrls, new Byte(noSendLog ? (byte) 1 : (byte) 0), gdExtJson}, this, quickRedirect, false, 18054).isSupported) {
            return;
        }
        IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
        Activity activity = context.getActivity();
        if(activity != null && shareService != null) {
            if (userCenterService == null) {
                userCenterService = ServiceManager.getService(IUserCenterService.class);
            }

            // Login state is captured once, when the panel opens. The add-favorite branch uses
            // this snapshot, so logging in while the panel is up does not change it.
            final boolean loggedIn = userCenterService.hasLogin();

            // shareInfoStr is parsed again inside buildImageShareInfos. The copy parsed below is
            // used only for the download config.
            ShareTarget[] shareInfos = buildImageShareInfos(activity, shareInfoStr, isGif, largeImageUrl);
            ShareModel shareModel = null;

            // A malformed share_model leaves shareModel null. The panel still opens, and the
            // download config simply carries no model.
            try {
                shareModel = GsonCache.Companion.inst().getGson().fromJson(shareInfoStr, ShareModel.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Empty, absent or non-numeric ids become 0. For example, "12ab" throws
            // NumberFormatException and yields 0, and buildActionTypes then leaves out the
            // favorite entry.
            long parsedItemId;
            try {
                if (!TextUtils.isEmpty(itemIdStr)) {
                    parsedItemId = Long.valueOf(itemIdStr);
                } else {
                    parsedItemId = 0L;
                }
            } catch (Exception e) {
                parsedItemId = 0L;
                Logger.e("ShareModule", "", e);
            }
            final long itemId = parsedItemId;

            // The comment-video model is built only when the helper enables it. Otherwise null is
            // handed to the download, and the save-finish report records false.
            VideoModel godVideoModel = null;
            if(VideoDownloadHelper.INSTANCE.isGodVideoEnabled()){
                godVideoModel = buildVideoModel(videoGodCommentUrls, "");
            }
            // Each model gets an empty uri and one URL per array entry. An empty or missing array
            // gives null.
            VideoModel videoModel = buildVideoModel(videoDownloadUrls, "");
            DownloadConfig downloadConfig = new DownloadConfig();
            downloadConfig.setItemId(itemId);
            // Downloading is enabled in the config regardless of can_download. That flag is
            // checked only when the save action is tapped.
            downloadConfig.setDownloadEnabled(true);
            downloadConfig.setShareModel(shareModel);

            final VideoModel finalGodVideoModel = godVideoModel;

            SecSdkUtils.reportKey("share");
            // The action row depends on video_download_url, the parsed item id and is_favorite,
            // and also on the loading flag at this moment.
            shareService.with(activity)
                    .setActions(buildActionTypes(videoDownloadUrl, itemId, isFavorite))
                    .setActionListener(new OptionAction.OptionActionHandler() {
                        @Override
                        public void onAction(OptionAction.OptionActionCallback optionActionCallback, OptionAction.OptionActionType optionActionType) {
                            if (PatchProxy.proxy(new Object[]{optionActionCallback, optionActionType}, this, quickRedirect, false, 18045).isSupported) {
                                return;
                            }
                            // ACTION_COLLECTED is offered when the item is already a favorite, so
                            // tapping it removes the favorite (toggleFavorite with false). Unlike
                            // the add branch, it does not check login.
                            if (optionActionType == OptionAction.OptionActionType.ACTION_COLLECTED) {
                                if (!BaseNetworkUtils.isNetworkAvailable(activity)) {
                                    ToastManager.showSystemToast(activity, R.string.error_poor_network_condition);
                                } else {
                                    // onCancel is called on the action callback before the request
                                    // is made. toggleFavorite later calls onStart, onFinish or
                                    // onError once the outcome is back on the main thread.
                                    setLoading(true);
                                    optionActionCallback.onCancel();
                                    toggleFavorite(context, itemId, cellType, false, optionActionCallback);
                                    if (!noSendLog) {
                                        ShareStatsReporter.reportCollect(false, searchContent, itemId);
                                    }
                                }

                            } else if (optionActionType == OptionAction.OptionActionType.ACTION_UNCOLLECT) {
                                // Adding a favorite requires login. A logged-out user is sent to
                                // the login route, and nothing is requested or returned to the
                                // page.
                                if (!loggedIn) {
                                    SmartRouter.buildRoute(activity, AccountRouter.INSTANCE.loginSchema()).withParam("enter_from", "search_result").withParam("source", "favorite").open();
                                } else {
                                    if (!BaseNetworkUtils.isNetworkAvailable(activity)) {
                                        ToastManager.showSystemToast(activity, R.string.error_poor_network_condition);
                                    } else {
                                        setLoading(true);
                                        optionActionCallback.onCancel();
                                        toggleFavorite(context, itemId, cellType, true, optionActionCallback);
                                        if (!noSendLog) {
                                            ShareStatsReporter.reportCollect(true, searchContent, itemId);
                                        }
                                    }
                                }

                            } else if (optionActionType == OptionAction.OptionActionType.ACTION_SAVE) {
                                // Saving downloads from the video_download_urls list. The single
                                // video_download_url only decides whether the save action appears
                                // at all. When can_download is false, only a toast is shown.
                                if (canDownload) {
                                    // Forwards download start, the success URI and errors to the
                                    // stats reporter. These three reports are sent even when
                                    // no_send_log is set.
                                    ShareDownloadListener listener = new ShareDownloadListener() {
                                        @Override
                                        public void onError() {
                                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18041).isSupported) {
                                                return;
                                            }
                                            ShareStatsReporter.reportSaveError(searchContent, itemId, cellType);
                                        }

                                        @Override
                                        public void onStart() {
                                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18042).isSupported) {
                                                return;
                                            }
                                            ShareStatsReporter.reportSaveStart(searchContent, itemId, cellType);
                                        }

                                        @Override
                                        public void onSuccess(@Nullable String uri) {
                                            if (PatchProxy.proxy(new Object[]{uri}, this, quickRedirect, false, 18043).isSupported) {
                                                return;
                                            }
                                            ShareStatsReporter.reportSaveSuccess(searchContent, itemId, cellType, uri);
                                        }
                                    };
                                    VideoDownloadHelper.download3(activity, videoModel, downloadConfig, listener, new VideoDownloadCallback() {
                                        @Override
                                        public void onStartDownload() {
                                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18044).isSupported) {
                                                return;
                                            }
                                            if (!noSendLog) {
                                                // The boolean records whether a comment-video model
                                                // was included with this save.
                                                ShareStatsReporter.reportSaveFinish(searchContent, itemId, finalGodVideoModel != null);
                                            }
                                        }
                                    }, finalGodVideoModel, true, null);
                                } else {
                                    ToastManager.showSystemToast(activity, R.string.base_video_disallow_save);
                                }
                                // The page is told about the download action as soon as it is
                                // tapped, whether or not saving was allowed.
                                JSONObject jsonObject = new JSONObject();
                                putJsonValue(jsonObject, "action", "download");
                                context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
                            } else if (optionActionType == OptionAction.OptionActionType.ACTION_COPY_URL) {
                                // The share service is looked up again. If it is gone, the tap
                                // does nothing and no callback is sent.
                                IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
                                if (shareService == null) {
                                    return;
                                }
                                shareService.copyLink(activity, url);
                                ToastManager.showSystemToast(activity, R.string.share_copy_success);
                                JSONObject jsonObject = new JSONObject();
                                putJsonValue(jsonObject, "action", "copy_link");
                                putJsonValue(jsonObject, "platform", "copy_link");
                                putJsonValue(jsonObject, "share_link_type", "link");
                                context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
                            }
                        }
                    })
                    .buildDialog(new ShareEventListener() {
                        // The state, enable and selection hooks are left empty. Only share results
                        // and target selection are acted on.
                        @Override
                        public void setShareStateListener(final ShareTarget shareInfo, final ShareStateListener2 stateListener) {
                        }

                        @Override
                        public void setEnabled(boolean enabled) {

                        }

                        @Override
                        public void onSelectChange(boolean select, @NonNull ShareTarget shareInfo) {

                        }

                        // On success, the page receives the channel name as platform, and a share
                        // event is logged with event_page taken from gd_ext_json. On failure, an
                        // error result with no data is sent.
                        @Override
                        public void onShareResult(ShareTarget shareInfo, boolean success, int errorCode) {
                            if (PatchProxy.proxy(new Object[]{shareInfo, new Byte(success ? (byte) 1 : (byte) 0), errorCode}, this, quickRedirect, false, 18039).isSupported) {
                                return;
                            }
                            if (success) {
                                String platform = shareInfo.getChannelName();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("platform", platform);
                                    jsonObject.put("share_link_type", "link");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                logShareEvent("share", shareInfo.getChannelName(), gdExtJson);
                                context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
                            } else {
                                context.callback(BridgeResult.Companion.createErrorResult());
                            }
                        }

                        @Override
                        public void onShareInfoSelected(@NonNull ShareTarget shareInfo) {
                            if (PatchProxy.proxy(new Object[]{shareInfo}, this, quickRedirect, false, 18040).isSupported) {
                                return;
                            }
                            // Fires when a target is picked, before any result. It logs
                            // share_popup_show for that channel.
                            logShareEvent("share_popup_show", shareInfo.getChannelName(), gdExtJson);
                        }
                    }, shareInfos);
        } else {
            // With no activity or share service, the page gets an error right away and no dialog
            // opens.
            context.callback(BridgeResult.Companion.createErrorResult());
        }
    }

    /**
     * Posts an app log event named event_name, with the channel as platform and event_page read
     * from the gd_ext_json string. If that string cannot be parsed as JSON, the exception is
     * printed and no event is posted. A missing event_page key gives an empty string.
     */
    private void logShareEvent(String event_name, String platform, String gdextstr) {
        if (PatchProxy.proxy(new Object[]{event_name, platform, gdextstr}, this, quickRedirect, false, 18050).isSupported) {
            return;
        }
        try {
            JSONObject gdtObj = new JSONObject(gdextstr);
            String event_page = gdtObj.optString("event_page");
            AppLogEvent.Builder builder = AppLogEvent.Builder.newInstance();
            // Both callers, the share and share_popup_show events, are sent with type show.
            builder.setType("show");
            builder.setEventName(event_name);
            builder.setExtra("platform", platform);
            builder.setExtra("event_page", event_page);
            builder.postEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares a video URL straight to one channel without showing the panel. An empty platform or
     * share_model, a missing activity or service, or an unknown platform each give an error
     * result. An exception from parsing or from the share service becomes an error result carrying
     * the exception text.
     */
    @BridgeMethod("app.shareVideoToPlatform")
    public void shareToPlatform(
            @BridgeContext final IBridgeContext context,
            @BridgeParam("platform") String channel,
            @BridgeParam("share_model") String shareModelStr
    ) {
        if (PatchProxy.proxy(new Object[]{context, channel, shareModelStr}, this, quickRedirect, false, 18059).isSupported) {
            return;
        }
        IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
        Activity activity = context.getActivity();
        if (shareService == null || activity == null) {
            context.callback(BridgeResult.Companion.createErrorResult());
            return;
        }
        if (TextUtils.isEmpty(shareModelStr) || TextUtils.isEmpty(channel)) {
            context.callback(BridgeResult.Companion.createErrorResult());
            return;
        }
        try {
            ShareModel shareModel = GsonCache.Companion.inst().getGson().fromJson(shareModelStr, ShareModel.class);
            ShareChannel2 shareChannel = null;
            // Only these four names are accepted. For example, "weixin_moment" maps to
            // WEIXIN_MOMENT, while any other name leaves shareChannel null and fails below.
            switch (channel) {
                case "weixin":
                    shareChannel = ShareChannels.WEIXIN;
                    break;
                case "weixin_moment":
                    shareChannel = ShareChannels.WEIXIN_MOMENT;
                    break;
                case "qzone":
                    shareChannel = ShareChannels.QZONE;
                    break;
                case "qq":
                    shareChannel = ShareChannels.QQ;
                    break;
            }
            if (shareChannel == null) {
                context.callback(BridgeResult.Companion.createErrorResult());
                return;
            }
            ShareTarget shareInfo = shareService.getVideoUrlShareInfo(activity, shareChannel, shareModel);
            // Unlike the panel, a successful share here logs no event. The page gets the same
            // platform and share_link_type payload.
            shareService.with(activity).updateShareInfo(new ShareEventListener() {
                @Override
                public void setShareStateListener(final ShareTarget shareInfo, final ShareStateListener2 stateListener) {
                }

                @Override
                public void setEnabled(boolean enabled) {

                }

                @Override
                public void onSelectChange(boolean select, ShareTarget shareInfo) {

                }

                @Override
                public void onShareResult(ShareTarget shareInfo, boolean success, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{shareInfo, new Byte(success ? (byte) 1 : (byte) 0), errorCode}, this, quickRedirect, false, 18046).isSupported) {
                        return;
                    }
                    if (success) {
                        String platform = shareInfo.getChannelName();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("platform", platform);
                            jsonObject.put("share_link_type", "link");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.callback(BridgeResult.Companion.createSuccessResult(jsonObject));
                    } else {
                        context.callback(BridgeResult.Companion.createErrorResult());
                    }
                }

                @Override
                public void onShareInfoSelected(ShareTarget shareInfo) {

                }
            }, shareInfo, true);
        } catch (Exception e) {
            context.callback(BridgeResult.Companion.createErrorResult(e.toString()));
        }
    }

    /**
     * Puts a key while printing and swallowing any JSONException, so callers need not handle it.
     * On failure the key is simply absent from the result.
     */
    private void putJsonValue(JSONObject json, String key, Object value) {
        if (PatchProxy.proxy(new Object[]{json, key, value}, this, quickRedirect, false, 18056).isSupported) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the favorite request on the calling thread, then posts the outcome to the main thread.
     * There it clears loading, notifies the option callback, shows a toast and answers the page.
     * isFavorite true means add. Success sends action_type favorite with action_result "1".
     * Failure sends an error result with an empty message and action_result "0".
     */
    private void toggleFavorite(IBridgeContext context, long itemId, int cellType, boolean isFavorite, @NonNull final OptionAction.OptionActionCallback optionActionCallback) {
        if (PatchProxy.proxy(new Object[]{context, itemId, cellType, new Byte(isFavorite ? (byte) 1 : (byte) 0), optionActionCallback}, this, quickRedirect, false, 18051).isSupported) {
            return;
        }
        // favoriteCell returns synchronously, and its boolean decides every later branch.
        final boolean success = ServiceManager.getService(IFeedCellService.class).favoriteCell(itemId, cellType, isFavorite);
        final JSONObject result = new JSONObject();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 18047).isSupported) {
                    return;
                }
                if (isFavorite) {
                    if (success) {
                        // A successful add calls onStart, and a successful removal calls onFinish
                        // below. Either failure calls onError.
                        optionActionCallback.onStart();

                        // loading is cleared on all four paths, so the next panel built by
                        // buildActionTypes shows a favorite action again.
                        setLoading(false);
                        ToastManager.showSystemToast(context.getActivity(), R.string.share_collect_success);
                        putJsonValue(result, "action_type", "favorite");
                        putJsonValue(result, "action_result", "1");
                        context.callback(BridgeResult.Companion.createSuccessResult(result));
                    } else {
                        optionActionCallback.onError();
                        setLoading(false);
                        ToastManager.showSystemToast(context.getActivity(), R.string.share_collect_fail);
                        putJsonValue(result, "action_type", "favorite");
                        putJsonValue(result, "action_result", "0");
                        context.callback(BridgeResult.Companion.createErrorResult("", result));
                    }
                } else {
                    if (success) {
                        optionActionCallback.onFinish();
                        setLoading(false);
                        ToastManager.showSystemToast(context.getActivity(), R.string.share_collect_cancel_success);
                        putJsonValue(result, "action_type", "favorite");
                        putJsonValue(result, "action_result", "1");
                        context.callback(BridgeResult.Companion.createSuccessResult(result));
                    } else {
                        optionActionCallback.onError();
                        setLoading(false);
                        ToastManager.showSystemToast(context.getActivity(), R.string.share_collect_cancel_fail);
                        putJsonValue(result, "action_type", "favorite");
                        putJsonValue(result, "action_result", "0");
                        context.callback(BridgeResult.Companion.createErrorResult("", result));
                    }
                }
            }
        });
    }

    /**
     * Parses the share model and asks the share service for share targets. With a non-empty
     * large_image_url and a parsed model, that URL replaces the model's image and image targets
     * are built using the GIF flag. Otherwise URL targets are built from the model, which may be
     * null. Returns null if the share service is unavailable.
     */
    private ShareTarget[] buildImageShareInfos(Context context, String shareInfoStr, boolean isGif, String largeImageUrl) {
        ShareModel shareModel;
        ShareTarget[] shareInfos = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, shareInfoStr, new Byte(isGif ? (byte) 1 : (byte) 0), largeImageUrl}, this, quickRedirect, false, 18052);
        if (proxyResult.isSupported) {
            return (ShareTarget[]) proxyResult.result;
        }
        try {
            shareModel = GsonCache.Companion.inst().getGson().fromJson(shareInfoStr, ShareModel.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            shareModel = null;
        }

        IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
        if (shareService != null) {
            if (!TextUtils.isEmpty(largeImageUrl) && shareModel != null) {
                shareModel.setImageUrl(largeImageUrl);
                shareInfos = shareService.getImgShareInfos(context, shareModel, isGif);
            } else {
                shareInfos = shareService.getImgUrlShareInfos(context, shareModel);
            }
        }
        return shareInfos;
    }

    /**
     * Copy link always comes first. For a positive item id, a favorite entry comes last, with save
     * between them when video_download_url is non-empty. For example, id 42, not favorite, URL set
     * and not loading gives COPY_URL, SAVE, UNCOLLECT.
     */
    private OptionAction.OptionActionType[] buildActionTypes(String videoDownloadUrl, long itemId, boolean isFavorite) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoDownloadUrl, itemId, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 18049);
        if (proxyResult.isSupported) {
            return (OptionAction.OptionActionType[]) proxyResult.result;
        }
        // Favorite actions are only offered for a known item.
        if (itemId > 0) {
            OptionAction.OptionActionType favoriteActionType;
            // While a favorite request is pending, the entry is ACTION_LOAING instead of either
            // favorite action.
            if (!loading) {
                // An item that is already a favorite gets ACTION_COLLECTED, whose handler removes
                // it. Otherwise it gets ACTION_UNCOLLECT, whose handler adds it.
                if (isFavorite) {
                    favoriteActionType = OptionAction.OptionActionType.ACTION_COLLECTED;
                } else {
                    favoriteActionType = OptionAction.OptionActionType.ACTION_UNCOLLECT;
                }
            } else {
                favoriteActionType = OptionAction.OptionActionType.ACTION_LOAING;
            }
            if (!TextUtils.isEmpty(videoDownloadUrl)) {
                return new OptionAction.OptionActionType[]{OptionAction.OptionActionType.ACTION_COPY_URL, OptionAction.OptionActionType.ACTION_SAVE, favoriteActionType};
            } else {
                return new OptionAction.OptionActionType[]{OptionAction.OptionActionType.ACTION_COPY_URL, favoriteActionType};
            }
        }
        // Without a positive item id, only copy link is offered, whatever the URL. Save therefore
        // appears only together with a favorite entry.
        if (!TextUtils.isEmpty(videoDownloadUrl)) {
            return new OptionAction.OptionActionType[]{OptionAction.OptionActionType.ACTION_COPY_URL};
        } else {
            return new OptionAction.OptionActionType[]{OptionAction.OptionActionType.ACTION_COPY_URL};
        }
    }

    private void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    /**
     * Turns a JSON array of URLs into a VideoModel with the given uri and one VideoUrl per entry,
     * in array order. For example, ["u1","u2"] gives a model with two URLs. A null or empty array
     * gives null.
     */
    private VideoModel buildVideoModel(JSONArray videoDownloadUrls, String videoDownloadUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoDownloadUrls, videoDownloadUrl}, this, quickRedirect, false, 18057);
        if (proxyResult.isSupported) {
            return (VideoModel) proxyResult.result;
        }
        if (videoDownloadUrls == null || videoDownloadUrls.length() <= 0) {
            return null;
        }
        VideoModel videoModel = new VideoModel();
        videoModel.setUri(videoDownloadUrl);
        List<VideoModel.VideoUrl> videoUrls = new ArrayList<>();
        for (int i = 0; i < videoDownloadUrls.length(); i++) {
            VideoModel.VideoUrl videoUrl = new VideoModel.VideoUrl();
            videoUrl.setUrl(videoDownloadUrls.optString(i));
            videoUrls.add(videoUrl);
        }
        videoModel.setUrlList(videoUrls);
        return videoModel;
    }
}

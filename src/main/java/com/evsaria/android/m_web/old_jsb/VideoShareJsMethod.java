/*
 * Opens a video share dialog for a web page. call reads the share payload from the message and
 * builds the share targets and the extra option actions (copy link, save, favorite). It then hands
 * two listeners to the share service's builder. Those listeners run later, when the user picks an
 * action or a channel, and they answer the page through jsBridge with the saved callback id,
 * because call switches off the bridge's own callback. The loading flag is shared between the
 * favorite flow and buildOptionActions, and attach must run first to provide the weak context and
 * the bridge.
 */
package com.evsaria.android.m_web.old_jsb;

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
import com.bytedance.ies.web.jsbridge.IESJsBridge;
import com.bytedance.ies.web.jsbridge.JsMsg;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.SmartRouter;
import com.google.gson.Gson;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.base.model.VideoModel;
import com.evsaria.android.business_utils.network.SecSdkUtils;
import com.evsaria.android.download.ShareDownloadListener;
import com.evsaria.android.i_account.AccountRouter;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener2;
import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.m_web.R;
import com.evsaria.android.m_web.storage.JsResultSender;
import com.evsaria.android.mi.feed.repo.IFeedCellService;
import com.evsaria.android.mi.usercenter.IUserCenterService;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.utils.gson.GsonCache;
import com.evsaria.android.video.VideoDownloadCallback;
import com.evsaria.android.video.DownloadConfig;
import com.evsaria.android.video.VideoDownloadHelper;
import com.evsaria.android.web.bridge.BridgeMethod2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoShareJsMethod implements BridgeMethod2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Context> webContext;
    private IESJsBridge jsBridge;
    /**
     * Favorite results are posted through this handler, so their toasts and callbacks run on the
     * main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fetched on the first call that reaches the dialog path, then reused for later calls.
     */
    private IUserCenterService userCenterService;
    /**
     * True while a favorite request is pending. While it is set, buildOptionActions puts the
     * loading action in the favorite slot of any dialog opened by a later call.
     */
    boolean loading = false;

    @Override
    public void attach(WeakReference<Context> context, IESJsBridge jsBridge) {
        this.webContext = context;
        this.jsBridge = jsBridge;
    }

    @Override
    public void call(JsMsg msg, JSONObject respond) throws Exception {
        if (PatchProxy.proxy(new Object[]{msg, respond}, this, changeQuickRedirect, false, 18145).isSupported) {
            return;
        }
        final Context mContext = webContext.get();
        final IBaseShareService baseShareService = ServiceManager.getService(IBaseShareService.class);
        // An Activity is required because both the share builder and the download helper take one.
        // A missing context, a context that is not an Activity, or a missing share service each
        // fails the call at once.
        if (mContext == null || !(mContext instanceof Activity) || baseShareService == null) {
            JsResultSender.setFailed(respond);
        } else {
            if (this.userCenterService == null) {
                this.userCenterService = ServiceManager.getService(IUserCenterService.class);
            }
            // Login state is captured here, when call runs. The uncollect branch below checks this
            // snapshot, not the state at click time.
            final boolean isLogin = this.userCenterService.hasLogin();
            final String callbackId = msg.callback_id;
            // With the bridge's automatic reply turned off, each listener below sends its own
            // result using this callback id.
            msg.needCallback = false;
            // Which share targets are built depends on whether a large image URL is present; see
            // buildShareInfos.
            ShareTarget[] shareInfos = buildShareInfos(msg.params);
            msg.params.optString("video_id");
            final String videoDownloadUrl = msg.params.optString("video_download_url");
            final JSONArray videoDownloadUrls = msg.params.optJSONArray("video_download_urls");
            final JSONArray videoGodCommentUrls = msg.params.optJSONArray("video_god_comment_urls");
            final boolean canDownload = msg.params.optBoolean("can_download");
            boolean isFavorite = msg.params.optBoolean("is_favorite");
            final String url = msg.params.optString("url");
            final String searchContent = msg.params.optString("search_content");
            // A missing or empty item_id becomes 0, which drops save and favorite from the option
            // actions. A value that is not numeric makes Long.valueOf throw out of call.
            final long itemId = msg.params.optString("item_id").isEmpty() ? 0 : Long.valueOf(msg.params.optString("item_id"));
            // cell_type defaults to 1 when it is missing.
            final int cellType = msg.params.optInt("cell_type", 1);
            SecSdkUtils.reportKey("share");
            // The god-comment model exists only when the helper enables that feature and the array
            // is non-empty. Whether it is null is what the save logging later reports.
            final VideoModel videoGodComments = VideoDownloadHelper.isGodVideoEnabled() ? buildVideoModel(videoGodCommentUrls, "") : null;
            final VideoModel videoDownloadModel = buildVideoModel(videoDownloadUrls, "");


            // One config object is shared by the save action and the download-before-share path.
            // Each path sets fromSaveAction before it starts a download: true for save, false for
            // share.
            final DownloadConfig downloadParam = new DownloadConfig();
            downloadParam.setItemId(itemId);
            downloadParam.setFromSaveAction(false);

            baseShareService
                    .with((Activity) mContext)
                    .setActions(buildOptionActions(videoDownloadUrl, itemId, isFavorite))
                    .setActionListener(new OptionAction.OptionActionHandler() {
                        @Override
                        public void onAction(OptionAction.OptionActionCallback callback, OptionAction.OptionActionType actionType) {
                            if (PatchProxy.proxy(new Object[]{callback, actionType}, this, changeQuickRedirect, false, 18139).isSupported) {
                                return;
                            }
                            // ACTION_COLLECTED marks an item that is already a favorite, so this
                            // branch removes it (target status false), while ACTION_UNCOLLECT adds
                            // it (true). Only adding checks login; removing checks just the
                            // network.
                            if (actionType == OptionAction.OptionActionType.ACTION_COLLECTED) {
                                if (!BaseNetworkUtils.isNetworkAvailable(mContext)) {
                                    ToastManager.showSystemToast(mContext, R.string.error_poor_network_condition);
                                    return;
                                }

                                // loading is set before the request and cleared in every branch of
                                // favoriteFeedCell. The callback gets onCancel now and the final
                                // outcome later.
                                setLoading(true);
                                callback.onCancel();
                                favoriteFeedCell(itemId, cellType, false, callbackId, respond, callback);

                                ShareStatsReporter.logFavorite(false, searchContent, itemId);
                            } else if (actionType == OptionAction.OptionActionType.ACTION_UNCOLLECT) {
                                // When the user was not logged in at call time, this opens the
                                // login route and sends nothing back to the page.
                                if (!isLogin) {
                                    SmartRouter.buildRoute(mContext, AccountRouter.INSTANCE.loginSchema())
                                            .withParam("enter_from", "search_result")
                                            .withParam("source", "favorite").open();
                                    return;
                                }
                                if (!BaseNetworkUtils.isNetworkAvailable(mContext)) {
                                    ToastManager.showSystemToast(mContext, R.string.error_poor_network_condition);
                                    return;
                                }
                                setLoading(true);
                                callback.onCancel();
                                favoriteFeedCell(itemId, cellType, true, callbackId, respond, callback);
                                ShareStatsReporter.logFavorite(true, searchContent, itemId);
                            } else if (actionType == OptionAction.OptionActionType.ACTION_SAVE) {
                                // call has already required an Activity, so in practice
                                // canDownload alone decides between saving and the disallow toast.
                                if (canDownload && mContext instanceof Activity) {
                                    downloadParam.setFromSaveAction(true);
                                    VideoDownloadHelper.download3((Activity) mContext, videoDownloadModel, downloadParam, null, new VideoDownloadCallback() {
                                        @Override
                                        public void onStartDownload() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18138).isSupported) {
                                                return;
                                            }
                                            ShareStatsReporter.logSaveVideo(searchContent, itemId, videoGodComments != null);
                                        }
                                    }, videoGodComments, true, null);
                                } else {
                                    ToastManager.showSystemToast(mContext, R.string.base_video_disallow_save);
                                }

                                // The page gets a download result with code 0 whether the save
                                // started or was refused.
                                putJsonValue(respond, "action", "download");
                                JsResultSender.sendResult(jsBridge, callbackId, 0, respond);
                            } else if (actionType == OptionAction.OptionActionType.ACTION_COPY_URL) {
                                // The share service is looked up again instead of reusing the one
                                // from call. If it is missing, the branch returns without any
                                // response.
                                IBaseShareService service = ServiceManager.getService(IBaseShareService.class);
                                if (service == null) return;
                                service.copyLink(mContext, url);
                                ToastManager.showSystemToast(mContext, R.string.share_copy_success);
                                putJsonValue(respond, "action", "copy_link");
                                putJsonValue(respond, "platform", "copy_link");
                                putJsonValue(respond, "share_link_type", "link");
                                JsResultSender.sendResult(jsBridge, callbackId, 0, respond);
                            }
                        }
                    })
                    .buildDialog(new ShareEventListener() {
                        @Override
                        public void setEnabled(boolean enabled) {
                        }

                        @Override
                        public void setShareStateListener(ShareTarget shareTarget, ShareStateListener2 shareStateListener) {
                            if (PatchProxy.proxy(new Object[]{shareTarget, shareStateListener}, this, changeQuickRedirect, false, 18135).isSupported) {
                                return;
                            }
                            boolean hasVideo = true;

                            // Clears the flag the save action may have set, because the same
                            // config object is reused here.
                            downloadParam.setFromSaveAction(false);
                            // Only a target whose status equals 3 downloads the video here. For
                            // other targets this method does nothing, and the outcome arrives
                            // through onShareResult.
                            if (shareTarget != null && shareTarget.getStatus() == 3) {
                                // hasVideo follows whether the god-comment model exists. It is
                                // copied into a final local so the anonymous callback can read it.
                                if (videoGodComments == null) {
                                    hasVideo = false;
                                }
                                final boolean finalHasVideo = hasVideo;
                                // Connects the download to the share state: success completes the
                                // share, failure reports an error, cancel is only logged, and the
                                // remaining hooks only log progress.
                                ShareDownloadListener downloadListener = new ShareDownloadListener() {
                                    @Override
                                    public void onSuccessed(DownloadInfo info) {
                                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 18128).isSupported) {
                                            return;
                                        }
                                        // These overrides run the base listener's handling first,
                                        // then add the share-state and logging steps.
                                        super.onSuccessed(info);
                                        if (shareStateListener != null) {
                                            shareStateListener.onComplete();
                                        }
                                        ShareStatsReporter.logDownloadSuccess(searchContent, itemId);
                                    }

                                    @Override
                                    public void onFailed(DownloadInfo info, BaseException e) {
                                        if (PatchProxy.proxy(new Object[]{info, e}, this, changeQuickRedirect, false, 18130).isSupported) {
                                            return;
                                        }
                                        super.onFailed(info, e);
                                        if (shareStateListener != null) {
                                            shareStateListener.onError();
                                        }
                                    }

                                    @Override
                                    public void onCanceled(DownloadInfo info) {
                                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 18131).isSupported) {
                                            return;
                                        }
                                        // A cancel leaves shareStateListener untouched; only the
                                        // stats call follows.
                                        super.onCanceled(info);
                                        ShareStatsReporter.logDownloadCancel(searchContent, itemId);
                                    }

                                    @Override
                                    public void onDownloadPrepare() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18127).isSupported) {
                                            return;
                                        }
                                        ShareStatsReporter.logDownloadPrepare(searchContent, itemId, cellType);
                                    }

                                    @Override
                                    public void onDownloadUrl(@Nullable String download_url) {
                                        if (PatchProxy.proxy(new Object[]{download_url}, this, changeQuickRedirect, false, 18132).isSupported) {
                                            return;
                                        }
                                        ShareStatsReporter.logDownloadUrl(searchContent, itemId, cellType, download_url);
                                    }

                                    @Override
                                    public void onDownloadStart() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18129).isSupported) {
                                            return;
                                        }
                                        ShareStatsReporter.logDownloadStart(searchContent, itemId, cellType);
                                    }
                                };
                                VideoDownloadHelper.download3((Activity) mContext, videoDownloadModel, downloadParam, downloadListener, new VideoDownloadCallback() {
                                    @Override
                                    public void onStartDownload() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18133).isSupported) {
                                            return;
                                        }
                                        ShareStatsReporter.logSaveVideo(searchContent, itemId, finalHasVideo);
                                    }
                                }, videoGodComments, true, null);

                                // As with the save action, code 0 is sent as soon as the download
                                // is handed to the helper, not when it finishes.
                                putJsonValue(respond, "action", "download");
                                JsResultSender.sendResult(jsBridge, callbackId, 0, respond);
                            }
                        }

                        @Override
                        public void onShareResult(ShareTarget shareTarget, boolean isSuccessful, int resultCode) {
                            if (PatchProxy.proxy(new Object[]{shareTarget, new Byte(isSuccessful ? (byte) 1 : (byte) 0), new Integer(resultCode)}, this, changeQuickRedirect, false, 18134).isSupported) {
                                return;
                            }
                            // On success, respond gets the channel name as platform and the link
                            // type, then is sent with code 0. On failure, only status 1 is sent.
                            if (isSuccessful) {
                                String platform = shareTarget.getChannelName();
                                try {
                                    respond.put("platform", platform);
                                    respond.put("share_link_type", "link");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JsResultSender.sendResult(jsBridge, callbackId, 0, respond);
                            } else {
                                JsResultSender.sendStatus(jsBridge, callbackId, 1);
                            }
                        }

                        @Override
                        public void onShareInfoSelected(@NonNull ShareTarget shareTarget) {
                            if (PatchProxy.proxy(new Object[]{shareTarget}, this, changeQuickRedirect, false, 18137).isSupported) {
                                return;
                            }
                            // Channel clicks, selections and deselections are only reported to
                            // stats and send nothing to the page.
                            ShareStatsReporter.logShareChannelClick(searchContent, itemId, shareTarget.getChannelName());
                        }

                        @Override
                        public void onSelectChange(boolean isSelected, @NonNull ShareTarget shareTarget) {
                            if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0), shareTarget}, this, changeQuickRedirect, false, 18136).isSupported) {
                                return;
                            }
                            if (isSelected) {
                                ShareStatsReporter.logShareChannelSelected(searchContent, itemId, shareTarget.getChannelName());
                            } else {
                                ShareStatsReporter.logShareChannelUnselected(searchContent, itemId, shareTarget.getChannelName());
                            }
                        }
                    }, shareInfos);
        }
    }

    /**
     * Wraps JSONObject.put so callers need no try block. A JSONException is printed, and that key
     * is left unset.
     */
    private void putJsonValue(JSONObject jsonObject, String name, Object value) {
        if (PatchProxy.proxy(new Object[]{jsonObject, name, value}, this, changeQuickRedirect, false, 18148).isSupported) {
            return;
        }
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the favorite request on the calling thread and posts the outcome to the main thread.
     * targetStatus true adds the item to favorites and false removes it. The outcome picks one of
     * four toasts and replies with code 0 on success or 1 on failure, always under action_type
     * favorite.
     */
    private void favoriteFeedCell(final long itemId, final int cellType, final boolean targetStatus,
                                  @NonNull final String callbackId, @NonNull final JSONObject respond, @NonNull final OptionAction.OptionActionCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Long(itemId), new Integer(cellType), new Byte(targetStatus ? (byte) 1 : (byte) 0), callbackId, respond, callback}, this, changeQuickRedirect, false, 18142).isSupported) {
            return;
        }
        IFeedCellService service = ServiceManager.getService(IFeedCellService.class);
        final boolean success = service.favoriteCell(itemId, cellType, targetStatus);
        // Posting keeps the toast, the callback and the loading reset on the main thread,
        // whichever thread ran favoriteCell.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18140).isSupported) {
                    return;
                }
                if (targetStatus) {
                    if (success) {
                        // Adding reports through onStart, removing through onFinish, and either
                        // failure through onError. loading is cleared in each branch so a later
                        // dialog shows the favorite action again.
                        callback.onStart();
                        setLoading(false);
                        ToastManager.showSystemToast(webContext.get(), R.string.share_collect_success);
                        putJsonValue(respond, "action_type", "favorite");
                        JsResultSender.sendResult(jsBridge, callbackId, 0, respond);
                    } else {
                        callback.onError();
                        setLoading(false);
                        ToastManager.showSystemToast(webContext.get(), R.string.share_collect_fail);
                        putJsonValue(respond, "action_type", "favorite");
                        JsResultSender.sendResult(jsBridge, callbackId, 1, respond);
                    }
                } else {
                    if (success) {
                        callback.onFinish();
                        setLoading(false);
                        ToastManager.showSystemToast(webContext.get(), R.string.share_collect_cancel_success);
                        putJsonValue(respond, "action_type", "favorite");
                        JsResultSender.sendResult(jsBridge, callbackId, 0, respond);
                    } else {
                        callback.onError();
                        setLoading(false);
                        ToastManager.showSystemToast(webContext.get(), R.string.share_collect_cancel_fail);
                        putJsonValue(respond, "action_type", "favorite");
                        JsResultSender.sendResult(jsBridge, callbackId, 1, respond);
                    }
                }
            }
        });
    }

    /**
     * Parses share_model into a ShareModel with the shared Gson instance. With a non-empty
     * large_image_url, that URL replaces the model's image and image targets are built using
     * is_gif. Otherwise URL-based image targets are built. Returns null when no share service is
     * registered.
     */
    private ShareTarget[] buildShareInfos(@NonNull JSONObject jsonObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 18147);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        Gson gson = GsonCache.Companion.inst().getGson();
        ShareModel shareModel = gson.fromJson(jsonObject.opt("share_model").toString(), ShareModel.class);
        boolean isGif = jsonObject.optBoolean("is_gif");
        String largeImageUrl = jsonObject.optString("large_image_url");

        IBaseShareService baseShareService = ServiceManager.getService(IBaseShareService.class);
        ShareTarget[] shareTargets = null;
        if (baseShareService != null) {
            if (!TextUtils.isEmpty(largeImageUrl)) {
                shareModel.setImageUrl(largeImageUrl);
                shareTargets = baseShareService.getImgShareInfos(webContext.get(), shareModel, isGif);
            } else {
                shareTargets = baseShareService.getImgUrlShareInfos(webContext.get(), shareModel);
            }
        }
        return shareTargets;
    }

    /**
     * Copy link appears in every result. Favorite is added only for a positive itemId, and save
     * only when the item id is positive and the download URL is non-empty. With itemId 0, both
     * remaining branches return copy link alone. Example: itemId 42, URL set, isCollected false
     * and not loading gives copy, save and uncollect.
     */
    private OptionAction.OptionActionType[] buildOptionActions(@Nullable String videoDownloadUrl, long itemId, boolean isCollected) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoDownloadUrl, new Long(itemId), new Byte(isCollected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18143);
        if (result.isSupported) {
            return (OptionAction.OptionActionType[]) result.result;
        }
        if (itemId > 0) {
            // While a favorite request is pending, the slot shows the loading action. Otherwise
            // isCollected true gives collected (tap to remove) and false gives uncollect (tap to
            // add).
            OptionAction.OptionActionType favorite =
                    !loading ? (isCollected ?
                    OptionAction.OptionActionType.ACTION_COLLECTED : OptionAction.OptionActionType.ACTION_UNCOLLECT) : OptionAction.OptionActionType.ACTION_LOAING;
            if (!TextUtils.isEmpty(videoDownloadUrl)) {
                return new OptionAction.OptionActionType[]{
                        OptionAction.OptionActionType.ACTION_COPY_URL,
                        OptionAction.OptionActionType.ACTION_SAVE,
                        favorite
                };
            }
            return new OptionAction.OptionActionType[]{
                    OptionAction.OptionActionType.ACTION_COPY_URL,
                    favorite
            };
        } else if (!TextUtils.isEmpty(videoDownloadUrl)) {
            return new OptionAction.OptionActionType[]{
                    OptionAction.OptionActionType.ACTION_COPY_URL
            };
        } else {
            return new OptionAction.OptionActionType[]{
                    OptionAction.OptionActionType.ACTION_COPY_URL
            };
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Builds one VideoUrl per array entry, in order, under the given uri. A null or empty array
     * returns null, which callers treat as having no model. Example: an array of two URLs yields a
     * model with a two-item URL list.
     */
    private VideoModel buildVideoModel(@Nullable JSONArray videoUrlArray, @NonNull String uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoUrlArray, uri}, this, changeQuickRedirect, false, 18149);
        if (result.isSupported) {
            return (VideoModel) result.result;
        }
        if (videoUrlArray != null && videoUrlArray.length() > 0) {

            VideoModel videoModel = new VideoModel();
            videoModel.setUri(uri);

            List<VideoModel.VideoUrl> urlList = new ArrayList<>();
            for (int i = 0; i < videoUrlArray.length(); i++) {
                VideoModel.VideoUrl videoUrl = new VideoModel.VideoUrl();
                // optString converts entries that are not strings to text and turns null entries
                // into an empty string, so each index adds exactly one URL.
                videoUrl.setUrl(videoUrlArray.optString(i));
                urlList.add(videoUrl);
            }

            videoModel.setUrlList(urlList);
            return videoModel;
        }
        return null;
    }

}

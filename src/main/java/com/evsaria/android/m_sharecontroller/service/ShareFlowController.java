/*
 * Drives a share flow for one activity. It shows a share panel over an array of ShareTarget
 * entries. When a channel is picked, it either hands off to a special path (the DOUYIN channel, a
 * video-save dialog, a poster preview or a composite web card) or prepares text and image data and
 * passes the target to ShareLauncher. Preparation runs as a chain of messages on a main-looper
 * Handler: Runnables on the executor build image bytes or download files, then post codes that
 * handleMessage routes to the next step. The fields currentModel and currentChannel hold the
 * target picked last and are read along that chain, so selectShareModel must set them before
 * doShare runs. Outcomes go to a ShareCallbackDelegate with a success flag and an integer code.
 */
package com.evsaria.android.m_sharecontroller.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_sharecontroller.DouYinShareContent;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareAction;
import com.evsaria.android.i_sharecontroller.ShareDialog;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareItemListener;
import com.evsaria.android.i_sharecontroller.ShareLifecycleListener;
import com.evsaria.android.i_sharecontroller.ShareMarker;
import com.evsaria.android.i_sharecontroller.ShareResultListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener2;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.model.DetailShareContent;
import com.evsaria.android.i_sharecontroller.model.ShareModel2;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.i_sharecontroller.config.DefaultShareInfo;
import com.evsaria.android.i_sharecontroller.depend.ImageDownloadCallback;
import com.evsaria.android.i_sharecontroller.depend.ShareContextDepend;
import com.evsaria.android.i_sharecontroller.depend.ShareImageDownloader;
import com.evsaria.android.i_web.WebPageBuilder;
import com.evsaria.android.m_sharecontroller.ShareChannelManager;
import com.evsaria.android.m_sharecontroller.ShareLauncher;
import com.evsaria.android.m_sharecontroller.config.ShareState;
import com.evsaria.android.m_sharecontroller.listener.ActionCallback;
import com.evsaria.android.m_sharecontroller.listener.ShareCallbacks;
import com.evsaria.android.m_sharecontroller.ui.PreviewDialog;
import com.evsaria.android.m_sharecontroller.ui.ShareVideoDialog;
import com.evsaria.android.m_sharecontroller.ui.ShareVideoSaveDialog;
import com.evsaria.android.m_sharecontroller.utils.ShareImageDialog;
import com.evsaria.android.m_sharecontroller.utils.ShareImageUtils;
import com.evsaria.android.m_sharecontroller.utils.ShareUtils;
import com.evsaria.android.manager.MagicTaskManager;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell;
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.social.base.sharebase.model.ExtendedEditableShareInfo;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;
import com.evsaria.superb.dockerbase.misc.DockerContext;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class ShareFlowController implements Handler.Callback {

    /**
     * Static slot passed to every PatchProxy.proxy call in this class. When that call reports
     * isSupported, the method returns at once, with the proxied result for non-void methods, so
     * none of the logic below it runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps four channels to the value appended after "&shareTo=" in openCompositeCard; for
     * ShareChannels.WEIXIN the schema ends in "&shareTo=wechat". The initial capacity of 4 matches
     * the four entries put in the initializer block.
     */
    private static final Map<ShareChannel2, String> shareTargetNames = new HashMap<ShareChannel2, String>(4) {
        {
            put(ShareChannels.QQ, "qq");
            put(ShareChannels.QZONE, "qzone");
            put(ShareChannels.WEIXIN, "wechat");
            put(ShareChannels.WEIXIN_MOMENT, "moments");
        }
    };
    /**
     * Runs image building, downloading and bitmap saving off the calling thread. It is never
     * assigned in this class, so it has to be set before prepareImage, prepareImageShare or
     * shareWebViewScreenshot reach execute, or those calls throw NullPointerException.
     */
    Executor executor;
    /**
     * Fetches remote images for prepareImage and prepareImageShare. When it is null, those
     * Runnables skip the download and post no follow-up message.
     */
    ShareImageDownloader imageDownloader;
    /**
     * Target picked last by selectShareModel. handleMessage, buildShareIcon and the prepareShare
     * call in doShare read it, so the message chain acts on this field rather than on the argument
     * it started with.
     */
    private ShareTarget currentModel;
    /**
     * Supplies default title, description and icon resources plus overlay icon resources. A null
     * value skips the default text in fillDefaultText, the default icon in prepareImage and any
     * overlay in buildShareIcon.
     */
    DefaultShareInfo iconConfig;
    /**
     * Panel entries. findModel and initShareData scan this array, and the panels are shown only
     * when it is non-null.
     */
    ShareTarget[] shareModels;
    ShareAction uiConfig;
    /**
     * Receives download start, end and cancel from both download callbacks. prepareImageShare also
     * reads its isEnabled to decide whether a remote image may be fetched, treating a null
     * callback as enabled.
     */
    ShareLifecycleListener progressCallback;
    ShareResultListener listener;
    /**
     * Passed as the action or panel listener to the video-save and poster dialogs created in
     * shareWithType.
     */
    ShareStateListener shareStateListener;
    Activity activity;
    ShareEventListener dataProvider;
    AbsFeedCell feedCell;
    /**
     * Extra feed data, given only to the preview ShareImageDialog built in share when the panel
     * supports ShareCallbacks.
     */
    List<IDockerData<?>> dockerDataList;
    private ShareDialog sharePanel;
    private ShareLauncher queryHelper;
    /**
     * Sink for every outcome. The integer codes used here are 1 from a panel cancel, 4 from
     * prepareImageShare when the image cannot be fetched, 5 from prepareImage when no image source
     * fits, -1 from every shareDouyin failure, and 0 elsewhere.
     */
    private ShareCallbackDelegate resultRecorder;
    ShareContextDepend shareAction;
    /**
     * Bound to the main looper with this class as its callback, so messages posted from executor
     * threads are handled by handleMessage on the main thread.
     */
    private Handler handler;
    /**
     * Channel as picked, kept apart from the channel of currentModel, which adjustShareTarget and
     * the 1001 message may rewrite from ShareChannels.QZONE to ShareChannels.QQ. onStartResult
     * prefers this value for setLastShareletType.
     */
    private ShareChannel2 currentChannel;
    /**
     * Per-channel share text, filled by initShareData and copied into each target's detail content
     * by findModel. share fills it only while it is empty.
     */
    private Map<ShareChannel2, ExtendedEditableShareInfo> shareDataMap = new HashMap<>();
    /**
     * Read once at construction, defaulting to true. When true, a pick in share goes through
     * shareWithType instead of selectShareModel.
     */
    private boolean newStyle = SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_NEW_STYLE, true, SettingKeyValues.KEY_BDS_SETTINGS);
    private boolean enabled = true;
    /**
     * Tracks the value last sent to resultRecorder.setEnabled, so setLoading forwards only
     * changes.
     */
    private boolean loadingShown = false;

    /**
     * Only the activity, data provider and panel come in here; the other package-private fields
     * start null. The delegate is built from the same data provider and activity, so results and
     * lifecycle share one source.
     */
    public ShareFlowController(Activity activity, ShareEventListener dataProvider, ShareDialog sharePanel) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper(), this);
        this.dataProvider = dataProvider;
        this.sharePanel = sharePanel;
        this.resultRecorder = new ShareCallbackDelegate(this.dataProvider, this.activity);
        this.queryHelper = new ShareLauncher(activity);
    }

    /**
     * Shows the panel in its plain form. A pick goes straight to selectShareModel, with showTitle
     * true when the feed cell has rich content. A cancel reports code 1 for currentModel, which is
     * still null if nothing was picked earlier. Nothing is shown unless both the panel and
     * shareModels are set.
     */
    public void showSharePanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17360).isSupported) {
            return;
        }
        ShareItemListener listener = new ShareItemListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlatformSelected(ShareChannel2 type) {
                // 选择渠道后
                if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 17324).isSupported) {
                    return;
                }
                selectShareModel(findModel(type), FeedCellUtils.hasRichContent(feedCell));
            }

            @Override
            public void onDismiss() {
                // 分享框关闭后
            }

            @Override
            public void onCancel() {
                // 分享取消
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17323).isSupported) {
                    return;
                }
                resultRecorder.onShareResult(currentModel, false, 1);
            }
        };
        if (sharePanel != null && shareModels != null) {
            sharePanel.show(activity, listener, shareModels);
        }
    }


    /**
     * 打开分享
     *
     * @param shareActionType 分享类型，其他是为了下载框使用
     */

    public void share(final int shareActionType) {
        if (PatchProxy.proxy(new Object[]{new Integer(shareActionType)}, this, changeQuickRedirect, false, 17369).isSupported) {
            return;
        }
        // Fills shareDataMap on first use only, so findModel has text to copy; later calls keep
        // the entries from that first fill.
        if (this.shareDataMap.size() == 0) {
            initShareData();
        }

        // 预览框的依赖
        final DockerContext context = new DockerContext(activity, activity instanceof androidx.lifecycle.LifecycleOwner ? (androidx.lifecycle.LifecycleOwner) activity : null);
        final ShareImageDialog dialog;
        // The poster-source dialog is prepared only for cells without rich content on SDK 24 and
        // above. It is later handed to createImageShareDialog and dismissed 200 ms after the
        // panel's action callback fires. For example, a plain cell on SDK 26 gets a dialog, while
        // a rich cell or SDK 23 gets null.
        if (!FeedCellUtils.hasRichContent(feedCell) && Build.VERSION.SDK_INT > 23) {
            dialog = new ShareImageDialog(context, this.feedCell, null, false);
            dialog.show(); // prepare preview
        } else {
            dialog = null;
        }
        ShareItemListener listener = new ShareItemListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlatformSelected(ShareChannel2 type) {
                if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 17327).isSupported) {
                    return;
                }
                // Reported on every pick, and again on dismiss, before the share itself starts.
                MagicTaskManager.INSTANCE.reportShare(feedCell);

                // With the old style, a pick takes the same path as in showSharePanel; the new
                // style routes by shareActionType.
                if (!newStyle) {
                    selectShareModel(findModel(type), FeedCellUtils.hasRichContent(feedCell));
                } else {
                    shareWithType(type, shareActionType, context, dialog);
                }
            }

            @Override
            public void onDismiss() {
                // close ui
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17325).isSupported) {
                    return;
                }
                MagicTaskManager.INSTANCE.reportShare(feedCell);
            }

            @Override
            public void onCancel() {
                // 分享取消
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17326).isSupported) {
                    return;
                }
                resultRecorder.onShareResult(currentModel, false, 1);
            }

        };

        // The preview is attached for every action type except 1, and also for type 1 when the
        // cell is a CommentFeedCell. It needs a panel that implements ShareCallbacks, because the
        // preview is registered as that panel's share callback, with an empty ShareMarker as its
        // platform listener.
        if (!(shareActionType == 1) || this.feedCell instanceof CommentFeedCell) {
            if (this.sharePanel != null && (this.sharePanel instanceof ShareCallbacks)) {
                // Unlike the dialog above, this second ShareImageDialog receives dockerDataList
                // and true as its last argument, and it is shown at once.
                final ShareImageDialog previewDialog = new ShareImageDialog(new DockerContext(activity, activity instanceof androidx.lifecycle.LifecycleOwner ? (androidx.lifecycle.LifecycleOwner) activity : null), this.feedCell, dockerDataList, true);
                ((ShareCallbacks) this.sharePanel).setShareCallback(previewDialog);
                ((ShareCallbacks) this.sharePanel).setPlatformListener(new ShareMarker() {

                });
                previewDialog.show();
            }
        }

        if (this.sharePanel != null && this.shareModels != null) {
            if (this.sharePanel instanceof ShareCallbacks) {
                ((ShareCallbacks) this.sharePanel).setActionCallback(new ActionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17331).isSupported) {
                            return;
                        }
                        // Delays the dismissal by 200 ms on the current looper. The WeakHandler's
                        // message handler is empty, since only postDelayed is used.
                        WeakHandler handler = new WeakHandler(Looper.myLooper(), new WeakHandler.IHandler() {
                            @Override
                            public void handleMsg(Message msg) {

                            }
                        });
                        handler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17330).isSupported) {
                                    return;
                                }

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }, 200);
                    }
                });
            }

            // Shown after the callbacks are set, so the panel already has them when the user acts.
            this.sharePanel.show(activity, listener, shareModels);
        }
    }

    /**
     * Returns true when it took over the share. The DOUYIN channel always goes to shareDouyin,
     * whatever the type; otherwise type 3 opens the video dialog for the channel. For example,
     * (WEIXIN, 3) shows the video dialog, while (WEIXIN, 1) returns false and the caller
     * continues.
     */
    private boolean handleSpecialShare(ShareChannel2 channel, int shareActionType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel, new Integer(shareActionType)}, this, changeQuickRedirect, false, 17345);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (ShareChannels.DOUYIN == channel) {
            shareDouyin(channel);

            return true;
        } else if (3 == shareActionType) {
            this.showVideoShareDialog(channel);

            return true;
        }

        return false;

    }

    /**
     * @param type 分享图片等操作
     */
    private void shareWithType(ShareChannel2 channel, int type, DockerContext context, ShareImageDialog dialog) {

        if (PatchProxy.proxy(new Object[]{channel, new Integer(type), context, dialog}, this, changeQuickRedirect, false, 17361).isSupported) {
            return;
        }

        // 优先处理特殊逻辑，例如抖音、视频
        if (handleSpecialShare(channel, type)) {
            return;
        }

        if (type == 1) {
            // 视频分享
            final ShareState shareState = this.createShareResult(findModel(channel));

            if (shareState != null && !shareState.getEnabled()) {
                final ShareVideoSaveDialog shareVideoSaveDialog = shareState.getTarget();
                if (shareVideoSaveDialog != null) {
                    shareVideoSaveDialog.setActionListener(this.shareStateListener);
                    // When the download does not start, the flow falls back to the normal share
                    // with showTitle true, which selectShareModel turns into type 3 when the
                    // builder's new-style flag is on.
                    if (!shareVideoSaveDialog.startDownload()) {

                        // 下载失败信息
                        selectShareModel(findModel(channel), true);
                    }
                }
            }

        } else if (type == 2) {
            // 带着中间界面
            final PreviewDialog share = createImageShareDialog(channel, context, dialog);

            if (share == null) {
                return;
            }
            share.setPanelListener(this.shareStateListener);

            // On poster failure, the prepared preview is closed and the normal share runs without
            // the title flag. On success, the result listener receives onShareEvent for the
            // target.
            if (!share.generatePoster()) {

                // 下载失败信息
                if (dialog != null) {
                    dialog.dismiss();
                }

                selectShareModel(findModel(channel), false);
            } else {
                if (this.listener != null) {
                    this.listener.onShareEvent(findModel(channel));
                }
            }
        }
    }

    /**
     * 显示另存视频界面
     */
    private void showVideoShareDialog(ShareChannel2 channel) {

        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 17368).isSupported) {
            return;
        }

        // Each guard returns quietly without reporting a result, unlike shareDouyin. The service
        // is only checked for presence and is not used here.
        ShareTarget target = findModel(channel);
        if (target == null) {
            return;
        }

        if (target.getShareModel() == null) {
            return;
        }

        IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
        if (shareService == null) {
            return;
        }

        // findModel is called again, which rewrites the target's detail content from shareDataMap
        // a second time before the dialog is built; createShareDialog then runs initShareData.
        ShareVideoDialog dialog = createShareDialog(findModel(channel));

        if (dialog != null) {
            dialog.showDialog();
        }
    }

    /**
     * 抖音分享
     */
    public void shareDouyin(ShareChannel2 channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 17346).isSupported) {
            return;
        }
        // Each failed check reports code -1. A missing app shows a toast and reports a null
        // target, as does a missing target, while a missing model or service reports the target
        // itself.
        if (!ShareChannelManager.isChannelAvailable(this.activity, channel)) {
            ToastManager.showSystemToast(this.activity, R.string.share_app_not_install_toast);
            this.resultRecorder.onShareResult(null, false, -1);
            return;
        }

        final ShareTarget target = this.findModel(channel);

        if (target == null) {
            this.resultRecorder.onShareResult(null, false, -1);
            return;
        }
        ShareModel2 model = target.getShareModel();
        if (model == null) {
            this.resultRecorder.onShareResult(target, false, -1);
            return;
        }

        IBaseShareService shareService = ServiceManager.getService(IBaseShareService.class);
        if (shareService == null) {
            this.resultRecorder.onShareResult(target, false, -1);
            return;
        }

        // The four model fields are copied unchanged into a DouYinShareContent; null or empty
        // values are passed on as they are.
        String title = model.getTitle();
        String content = model.getContent();
        String imageUrl = model.getImageUrl();
        String shareUrl = model.getShareUrl();

        if (null != shareService) {
            // Success with code 0 is recorded before douYinShare runs. The content goes to the
            // activity returned by ActivityStackManager.getTopActivity rather than to
            // this.activity.
            this.resultRecorder.onShareResult(target, true, 0);
            shareService.douYinShare(ActivityStackManager.getTopActivity(), new DouYinShareContent(title, content, imageUrl, shareUrl));
        } else {
            this.resultRecorder.onShareResult(target, false, -1);
        }
    }

    /**
     * Returns the first target whose channel is the same ShareChannel2 instance, compared with ==,
     * or null when shareModels is null or has no match. A hit has its share model's detail content
     * replaced by the shareDataMap entry for its channel, which sets null when initShareData has
     * not filled that key. The cast needs the stored ExtendedEditableShareInfo to be a
     * DetailShareContent at run time.
     */
    private ShareTarget findModel(ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 17354);
        if (result.isSupported) {
            return (ShareTarget) result.result;
        }
        ShareTarget target = null;
        if (this.shareModels != null) {
            for (final ShareTarget iter : this.shareModels) {
                if (iter.getChannel() == channel) {
                    target = iter;
                    break;
                }
            }
        }

        // 内容获取重新调整
        if (target != null) {
            target.getShareModel().setDetailContent((DetailShareContent) this.shareDataMap.get(channel));
            return target;
        }
        return target;
    }

    /**
     * Records the target and its channel, then checks in order. A null target reports code 0, an
     * unavailable app shows a toast and reports code 0, and a special share ends the method.
     * Otherwise, a target with status 3 registers a listener that shares on completion, while any
     * other target clears the listener and shares at once.
     */
    public void selectShareModel(final ShareTarget target, boolean showTitle) {
        if (PatchProxy.proxy(new Object[]{target, new Byte(showTitle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17352).isSupported) {
            return;
        }
        this.currentModel = target;
        this.currentChannel = target != null ? target.getChannel() : null;

        if (target == null) {
            this.resultRecorder.onShareResult(null, false, 0);
            return;
        }

        if (!ShareChannelManager.isChannelAvailable(this.activity, target.getChannel())) {
            ToastManager.showSystemToast(this.activity, R.string.share_app_not_install_toast);
            this.resultRecorder.onShareResult(this.currentModel, false, 0);
            return;
        }

        // For example, with the builder's new style on and showTitle true, type is 3 and
        // handleSpecialShare opens the video dialog. With showTitle false, type is 0 and only the
        // DOUYIN channel is taken there.
        int type = BaseShareService.Builder.isNewStyleEnabled() && showTitle ? 3 : 0;

        if (handleSpecialShare(currentChannel, type)) {
            return;
        }

        if (target.getStatus() == 3) {
            // On completion, the share runs with currentModel, which a later pick may have
            // replaced. On error, the failure is reported and updateStatus is called with 4 and
            // the model's isShowTitle (false when the model is null), and the target is shared
            // anyway.
            this.resultRecorder.setShareStateListener(target, new ShareStateListener2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17336).isSupported) {
                        return;
                    }
                    doShare(currentModel);
                }

                @Override
                public void onError() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17335).isSupported) {
                        return;
                    }
                    resultRecorder.onShareResult(currentModel, false, 0);
                    target.updateStatus(4, target.getShareModel() != null ? target.getShareModel().isShowTitle() : false);
                    doShare(target);
                }
            });
        } else {
            this.resultRecorder.setShareStateListener(target, null);
            doShare(target);
        }
    }

    /**
     * A composite card opened by openCompositeCard ends the flow. Otherwise, status 3 sets type 6
     * and sends the target to the launcher directly, skipping text and image preparation. Status 4
     * sets type 5 on currentModel, and status 4 or type 2 may swap QZONE for QQ; after that,
     * prepareShare runs on currentModel.
     */
    public void doShare(ShareTarget target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17351).isSupported) {
            return;
        }
        if (!this.openCompositeCard(target)) {
            if (target != null && target.getStatus() == 3) {
                target.setType(6);
                this.handler.sendEmptyMessage(1003);
            } else {
                if (target != null && target.getStatus() == 4) {
                    this.currentModel.setType(5);
                    this.adjustShareTarget(target);
                } else if (target != null && target.getType() == 2) {
                    this.adjustShareTarget(target);
                }
                this.prepareShare(this.currentModel);
            }
        }
    }

    /**
     * Rewrites the target's channel from ShareChannels.QZONE to ShareChannels.QQ when
     * isQzoneInstalled returns false; other channels are left as they are.
     */
    private void adjustShareTarget(ShareTarget target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17363).isSupported) {
            return;
        }
        if (ShareChannels.QZONE.equals(target.getChannel())) {
            if (!ShareChannelManager.isQzoneInstalled(activity)) {
                target.setChannel(ShareChannels.QQ);
            }
        }
    }

    /**
     * Opens a web page instead of a direct share when the target has type 4, status 2, a share
     * model and an available channel; for ShareChannels.QZONE it also needs isQqInstalled.
     * BaseShareService.hangup(this) runs before these checks on every call, even when no card
     * opens.
     */
    public boolean openCompositeCard(ShareTarget target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17343);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BaseShareService.hangup(this);
        if (target != null && target.getType() == 4
                && target.getStatus() == 2
                && target.getShareModel() != null && ShareChannelManager.isChannelAvailable(activity, target.getChannel())) {
            if (ShareChannels.QZONE.equals(target.getChannel())) {
                if (!ShareChannelManager.isQqInstalled(activity)) {
                    return false;
                }
            }
            // The schema is the model's extra text plus "&shareTo=" and the channel's name from
            // shareTargetNames; for ShareChannels.QZONE it ends in "&shareTo=qzone". The page gets
            // the composite-card title string and is marked as coming from a share.
            String schema = target.getShareModel().getExtraText() + "&shareTo=" + shareTargetNames.get(target.getChannel());
            WebPageBuilder.create(activity, schema)
                    .withTitle(activity.getString(R.string.share_composite_card))
                    .withFromShare(true)
                    .open();
            return true;
        }
        return false;
    }

    /**
     * Forwards the loading flag to resultRecorder.setEnabled only when it differs from
     * loadingShown, so repeated calls with the same value do nothing. For example, the sequence
     * true, true, false sends true once and false once.
     */
    private void setLoading(boolean loading) {
        if (PatchProxy.proxy(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17350).isSupported) {
            return;
        }
        if (this.loadingShown != loading) {
            this.resultRecorder.setEnabled(loading);
            this.loadingShown = loading;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17365);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (msg.what) {
            case 1001:
                // 截图成功，下面接着分享
                this.setLoading(false);
                // The cached screenshot becomes the image to share: type 2, with the path stored
                // as the subtitle, which prepareImageShare also reads as a local file path. QZONE
                // is switched to QQ on currentModel only, so currentChannel keeps the channel as
                // picked.
                String path = (String) msg.obj;
                if (ShareChannels.QZONE.equals(this.currentModel.getChannel())) {
                    this.currentModel.setChannel(ShareChannels.QQ);
                }
                this.currentModel.setType(2);
                this.currentModel.getShareModel().setSubtitle(path);
                this.handler.sendEmptyMessage(1003);
                break;
            case 1003:
                // 发送给分享功能,关闭菊花
                this.setLoading(false);

                // The launcher's callbacks feed resultRecorder. onStartResult reports the start
                // with code 0 and, on success, stores the last channel used. onStart marks the
                // selected info. onFinishResult and onFinish update the selection, with onFinish
                // always passing true.
                this.queryHelper.share(this.currentModel, new com.evsaria.android.m_sharecontroller.dispatch.ShareDispatcher.ShareCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStartResult(ShareTarget target, boolean success) {
                        if (PatchProxy.proxy(new Object[]{target, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17338).isSupported) {
                            return;
                        }
                        resultRecorder.onShareResult(target, success, 0);
                        if (success && target != null && target.getChannel() != null) {
                            // currentChannel is preferred because the target's channel may have
                            // been rewritten to QQ before launch; the target's own channel is used
                            // only when no pick was recorded.
                            BaseShareService.setLastShareletType(currentChannel == null ? target.getChannel() : currentChannel);
                        }
                    }

                    @Override
                    public void onStart(ShareTarget target) {
                        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17340).isSupported) {
                            return;
                        }
                        if (target != null) {
                            resultRecorder.onShareInfoSelected(target);
                        }
                    }

                    @Override
                    public void onFinishResult(ShareTarget target, boolean currentValue) {
                        if (PatchProxy.proxy(new Object[]{target, new Byte(currentValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17337).isSupported) {
                            return;
                        }
                        if (target != null) {
                            resultRecorder.onSelectChange(currentValue, target);
                        }
                    }

                    @Override
                    public void onFinish(ShareTarget target) {

                        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17339).isSupported) {
                            return;
                        }

                        if (target != null) {
                            resultRecorder.onSelectChange(true, target);
                        }
                    }
                });
                break;
            case 1004:
                // 开启判断图片分享
                prepareImageShare(this.currentModel);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 准备分享,此时对信息初始化
     */

    private void prepareShare(ShareTarget target) {
        // Fills missing text first, then dispatches by type. The order matters because
        // dispatchResult may post 1003 at once, and the launcher then reads the text already on
        // the model.
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17349).isSupported) {
            return;
        }
        this.fillDefaultText(target);

        this.dispatchResult(target);
    }

    /**
     * 对于动态加载的分享信息填充
     */

    private void fillDefaultText(ShareTarget target) {

        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17370).isSupported) {
            return;
        }

        // Only types 1 to 5 get default text, and only when iconConfig exists. A title or content
        // that is null or empty is replaced by the configured string resource. For example, a type
        // 0 target keeps an empty title.
        int type = target.getType();
        String title = target.getShareModel().getTitle();
        String content = target.getShareModel().getContent();

        boolean needTxt = type == 1 || type == 2 || type == 3 || type == 4 || type == 5;

        if (needTxt && this.iconConfig != null) {
            if (TextUtils.isEmpty(title)) {
                target.getShareModel().setTitle(this.activity.getString(this.iconConfig.getDefaultTitleRes()));
            }
            if (TextUtils.isEmpty(content)) {
                target.getShareModel().setContent(this.activity.getString(this.iconConfig.getDefaultDescriptionRes()));
            }
        }
    }

    /**
     * @param judge  true, 处理图片分享，false，跳过处理
     */

    private void prepareImage(final ShareTarget target, boolean judge) {
        if (PatchProxy.proxy(new Object[]{target, new Byte(judge ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17364).isSupported) {
            return;
        }
        // judge picks the follow-up message: true posts 1004 to go on to prepareImageShare, and
        // false posts 1003 to launch. dispatchResult passes false.
        final int msg = judge ? 1004 : 1003;
        final String targetUrl = target.getShareModel().getTargetUrl();
        final byte[] imageData = target.getShareModel().getImageData();
        final String imageUrl = target.getShareModel().getImageUrl();

        // Branches by source. A target URL with bytes ready posts at once. A target URL without
        // bytes builds them from that URL on the executor. Otherwise, a non-empty image URL is
        // downloaded first, and with no source at all the default icon resource is used. The last
        // else is reached only when both URLs are empty but image bytes already exist, and it
        // reports code 5.
        if (!TextUtils.isEmpty(targetUrl) && imageData != null) {
            this.handler.sendEmptyMessage(msg);
            return;
        } else if (!TextUtils.isEmpty(targetUrl) && imageData == null) {
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17341).isSupported) {
                        return;
                    }
                    try {
                        byte[] data = imageData;
                        if (!TextUtils.isEmpty(targetUrl) && data == null) {
                            // buildShareIcon may add a video or GIF overlay based on currentModel.
                            // The message is posted only when bytes come back, so a failed build
                            // leaves the flow with no follow-up.
                            data = buildShareIcon(targetUrl);
                            if (!TextUtils.isEmpty(targetUrl) && data != null) {
                                target.getShareModel().setTargetUrl(targetUrl);
                                target.getShareModel().setImageData(data);

                                handler.sendEmptyMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        ExceptionMonitor.ensureNotReachHere(e);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // The loading flag is raised before the download is queued; the callback below works
            // from the downloaded path.
            this.setLoading(true);
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17315).isSupported) {
                        return;
                    }
                    try {
                        if (!TextUtils.isEmpty(imageUrl) && imageDownloader != null) {
                            // The downloaded path becomes the new target URL, together with its
                            // bytes. Nothing is posted when the path is empty or the bytes cannot
                            // be built. The trailing false is passed to the downloader, whereas
                            // prepareImageShare passes true.
                            imageDownloader.download(activity, imageUrl, new ImageDownloadCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResult(String path, boolean success) {
                                    byte[] data;

                                    if (PatchProxy.proxy(new Object[]{path, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17314).isSupported) {
                                        return;
                                    }
                                    data = imageData;
                                    if (!TextUtils.isEmpty(path) && data == null) {
                                        data = buildShareIcon(path);
                                        if (!TextUtils.isEmpty(path) && data != null) {
                                            target.getShareModel().setTargetUrl(path);
                                            target.getShareModel().setImageData(data);
                                            handler.sendEmptyMessage(msg);
                                        }
                                    }
                                }

                                @Override
                                public void onStart() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17311).isSupported) {
                                        return;
                                    }
                                    // The download lifecycle is forwarded to progressCallback:
                                    // start goes to onShareStart, end to onShareSuccess and cancel
                                    // to onShareDismiss, each skipped when the callback is null.
                                    if (progressCallback != null) {
                                        progressCallback.onShareStart();
                                    }
                                }

                                @Override
                                public void onEnd() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17313).isSupported) {
                                        return;
                                    }
                                    if (progressCallback != null) {
                                        progressCallback.onShareSuccess();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17312).isSupported) {
                                        return;
                                    }
                                    if (progressCallback != null) {
                                        progressCallback.onShareDismiss();
                                    }
                                }
                            }, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ExceptionMonitor.ensureNotReachHere(e);
                    }
                }
            });
        } else if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(targetUrl) && imageData == null) {
            // 选用默认图
            if (this.iconConfig != null) {
                // A zero icon resource means no default image; the method then posts nothing and
                // reports nothing.
                final int iconRes = this.iconConfig.getIconRes();
                if (iconRes != 0) {
                    this.setLoading(true);
                    this.executor.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17316).isSupported) {
                                return;
                            }
                            try {
                                byte[] data = null;
                                // The icon resource is turned into a file path under the "thumb"
                                // name with the application context, then read back as bytes. The
                                // image data is set, but the target URL stays empty.
                                String path = ShareImageUtils.getShareIconPath(iconRes, "thumb", activity.getApplicationContext());
                                if (!TextUtils.isEmpty(path)) {
                                    data = buildShareIcon(path);
                                }
                                if (!TextUtils.isEmpty(path) && data != null) {
                                    target.getShareModel().setImageData(data);
                                    handler.sendEmptyMessage(msg);
                                }
                            } catch (Exception e) {
                                ExceptionMonitor.ensureNotReachHere(e);
                            }
                        }
                    });
                }
            }
        } else {
            // 无分享图片
            this.resultRecorder.onShareResult(target, false, 5);
        }
        // Called on the calling thread as soon as the branch above has queued or posted its work.
        this.setLoading(false);
    }

    private void prepareImageShare(final ShareTarget target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17357).isSupported) {
            return;
        }
        // The subtitle holds a local image path and the tag holds a remote URL. An existing local
        // file launches at once with 1003. Otherwise, the URL is fetched, unless it is empty or
        // progressCallback reports not enabled, in which case a toast is shown and code 4 is
        // reported.
        final String imagePath = target.getShareModel().getSubtitle();
        final String imageUrl = target.getShareModel().getTag();

        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            this.handler.sendEmptyMessage(1003);
            return;
        } else {
            // A missing progressCallback counts as enabled.
            boolean imageUrlEnable = this.progressCallback != null ? this.progressCallback.isEnabled() : true;
            if (TextUtils.isEmpty(imageUrl) || !imageUrlEnable) {
                ToastManager.showSystemToast(this.activity, R.string.base_image_disallow_share);
                this.resultRecorder.onShareResult(target, false, 4);
            } else {
                this.setLoading(true);
                this.executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17321).isSupported) {
                            return;
                        }
                        if (imageDownloader != null) {
                            imageDownloader.download(activity, imageUrl, new ImageDownloadCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResult(String path, boolean success) {
                                    if (PatchProxy.proxy(new Object[]{path, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17320).isSupported) {
                                        return;
                                    }

                                    // Only a successful download with a path stores the absolute
                                    // path as the subtitle and launches; a failure posts nothing
                                    // further.
                                    if (success && !TextUtils.isEmpty(path)) {
                                        File file = new File(path);
                                        target.getShareModel().setSubtitle(file.getAbsolutePath());
                                        handler.sendEmptyMessage(1003);
                                    }
                                }

                                @Override
                                public void onStart() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17317).isSupported) {
                                        return;
                                    }
                                    if (progressCallback != null) {
                                        progressCallback.onShareStart();
                                    }
                                }

                                @Override
                                public void onEnd() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17319).isSupported) {
                                        return;
                                    }
                                    if (progressCallback != null) {
                                        progressCallback.onShareSuccess();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17318).isSupported) {
                                        return;
                                    }
                                    if (progressCallback != null) {
                                        progressCallback.onShareDismiss();
                                    }
                                }
                            }, true);
                        }
                    }
                });
            }
        }
        this.setLoading(false);
    }

    private void dispatchResult(final ShareTarget target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 17371).isSupported) {
            return;
        }
        // Type 2 and type 3 targets go to prepareImageShare through 1004, type 4 builds image
        // bytes first and then launches, and every other type launches at once with 1003. For
        // example, the type 5 set in doShare for status 4 launches without image work.
        int type = target.getType();
        switch (type) {
            case 2:
            case 3:
                this.handler.sendEmptyMessage(1004);
                break;
            case 4:
                this.prepareImage(target, false);
                break;
            default:
                this.handler.sendEmptyMessage(1003);
                break;
        }
    }

    /**
     * 获取分享图片的字节流
     */
    private byte[] buildShareIcon(final String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 17355);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // The overlay is chosen from currentModel, not from the target whose path is being built.
        // Show-title gives the video overlay; otherwise show-add gives the GIF overlay. A null
        // iconConfig, or neither flag, gives no overlay with resource 0. The bytes come from
        // ShareImageUtils with the application context.
        IBaseShareService.AdditionIconType type = IBaseShareService.AdditionIconType.NONE;
        int res = 0;
        if (this.iconConfig != null) {
            if (this.currentModel.getShareModel().isShowTitle()) {
                type = IBaseShareService.AdditionIconType.VIDEO;
                res = this.iconConfig.getVideoAdditionIconRes();
            } else if (this.currentModel.getShareModel().isShowAdd()) {
                type = IBaseShareService.AdditionIconType.GIF;
                res = this.iconConfig.getGifAdditionIconRes();
            }
        }
        return ShareImageUtils.getShareImageBytes(path, type, res, this.activity.getApplicationContext());
    }

    /**
     * webView的分享
     */
    public void shareWebViewScreenshot(final Context context, WebView webView) {
        if (PatchProxy.proxy(new Object[]{context, webView}, this, changeQuickRedirect, false, 17367).isSupported) {
            return;
        }
        // The capture is limited to 500000 pixels. A null bitmap, from a page with no content
        // height or width, ends the method without a result. Otherwise, the bitmap is saved to
        // cache on the executor and its path is posted as 1001, which handleMessage turns into an
        // image share of currentModel, so a target must already be selected.
        final Bitmap bitmap = this.captureWebView(webView, 500000.f);
        if (bitmap != null) {
            this.setLoading(true);
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17322).isSupported) {
                        return;
                    }
                    String path = ShareUtils.saveBitmapToCache(context, bitmap);
                    Message message = Message.obtain();
                    message.what = 1001;
                    message.obj = path;
                    handler.sendMessage(message);
                }
            });
        }
    }

    public synchronized Bitmap captureWebView(final WebView webView, float maxPixel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, new Float(maxPixel)}, this, changeQuickRedirect, false, 17344);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // The content height is multiplied by getScale to get drawn pixels. The method is
        // synchronized on this controller, so two captures through it never run at the same time.
        final int contentHeight = (int) (webView.getContentHeight() * webView.getScale());
        final int width = webView.getWidth();
        if (contentHeight > 0 && width > 0) {
            final int height = webView.getHeight();
            final Bitmap bitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Draws the page bottom-up in slices one view high; each pass clips to the slice,
            // scrolls the view there and draws. For example, content of 2500 and a view of 1000
            // draw 1500 to 2500, then 500 to 1500, then 0 to 1000, with the last slice clamped to
            // the top; the view is left scrolled to 0.
            int y = contentHeight;
            while (y > 0) {
                if (y < height) {
                    y = 0;
                } else {
                    y -= height;
                }

                canvas.save();
                canvas.clipRect(0, y, width, y + height);
                webView.scrollTo(0, y);
                webView.draw(canvas);
                canvas.restore();
            }
            final Bitmap res;
            // A non-positive limit falls back to 500000 pixels.
            if (maxPixel <= 0) {
                maxPixel = 500000.f;
            }
            // Scaling both sides by the square root of the limit over the area brings the pixel
            // count to about the limit. For example, 1080 by 2000 is 2160000 pixels, the ratio is
            // about 0.481 and the result is about 520 by 962. The full-size bitmap is recycled
            // after the scaled copy is made.
            if (width * contentHeight > maxPixel) {
                final float ratio = (float) Math.sqrt(maxPixel / (float) (width * contentHeight));

                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                res = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
            } else {
                res = bitmap;
            }

            return res;
        }
        return null;
    }

    public ShareVideoDialog createShareDialog(ShareTarget model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 17347);
        if (result.isSupported) {
            return (ShareVideoDialog) result.result;
        }

        // A null model reports code 0 with a null target. An unavailable app shows a toast and
        // reports code 0 for currentModel, which may differ from model. Share data is refreshed on
        // every call before the feed cell check, and a null feed cell returns null without a
        // report.
        if (model == null) {
            resultRecorder.onShareResult(null, false, 0);
            return null;
        }
        if (!ShareChannelManager.isChannelAvailable(activity, model.getChannel())) {
            ToastManager.showSystemToast(activity, R.string.share_app_not_install_toast);
            resultRecorder.onShareResult(currentModel, false, 0);
            return null;
        }

        this.initShareData();

        if (feedCell == null) {
            return null;
        }

        ShareVideoDialog curDialog = new ShareVideoDialog(activity, feedCell, model, resultRecorder);
        return curDialog;
    }

    public ShareState createShareResult(ShareTarget model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 17358);
        if (result.isSupported) {
            return (ShareState) result.result;
        }

        // Runs the same first checks as createShareDialog, then the special-share test with type 3
        // when the builder's new style is on and 0 otherwise. A taken special share returns an
        // enabled state with no dialog. Otherwise, the state is not enabled and carries a
        // ShareVideoSaveDialog, wired to uiConfig when it is set.
        if (model == null) {
            resultRecorder.onShareResult(null, false, 0);
            return null;
        }
        if (!ShareChannelManager.isChannelAvailable(activity, model.getChannel())) {
            ToastManager.showSystemToast(activity, R.string.share_app_not_install_toast);
            resultRecorder.onShareResult(currentModel, false, 0);
            return null;
        }

        this.initShareData();

        // For example, with new style on the type is 3, so handleSpecialShare opens the video
        // dialog for any channel and the save dialog is never built.
        final int type = BaseShareService.Builder.isNewStyleEnabled() ? 3 : 0;

        if (handleSpecialShare(model.getChannel(), type)) {
            return new ShareState(true, null);
        }

        if (feedCell == null) {
            return null;
        }

        ShareVideoSaveDialog curDialog = new ShareVideoSaveDialog(activity, feedCell, model, resultRecorder);

        if (uiConfig != null) {
            curDialog.setCallback(uiConfig);
        }
        return new ShareState(false, curDialog);
    }

    private PreviewDialog createImageShareDialog(ShareChannel2 channel, DockerContext context, ShareImageDialog dialog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{channel, context, dialog}, this, changeQuickRedirect, false, 17348);
        if (result.isSupported) {
            return (PreviewDialog) result.result;
        }
        // The target is checked once and then looked up again for the dialog. Each lookup rewrites
        // its detail content from shareDataMap. A missing target reports code 0 with null, and an
        // unavailable app shows a toast and reports code 0 for currentModel.
        ShareTarget check = this.findModel(channel);
        if (check == null) {
            resultRecorder.onShareResult(null, false, 0);
            return null;
        }
        if (!ShareChannelManager.isChannelAvailable(activity, channel)) {
            ToastManager.showSystemToast(activity, R.string.share_app_not_install_toast);
            resultRecorder.onShareResult(currentModel, false, 0);
            return null;
        }
        PreviewDialog pannel = new PreviewDialog(context, this.feedCell, findModel(channel));

        // The poster generator is dropped on SDK 25 and below, so on SDK 24 and 25 the dialog
        // prepared in share exists but is not used here; from SDK 26 it is passed on.
        if (Build.VERSION.SDK_INT <= 25) {
            pannel.setPosterGenerator((ShareImageDialog) null);
        } else {
            pannel.setPosterGenerator(dialog);
        }

        pannel.setShareListener(this.resultRecorder);

        return pannel;
    }

    private void initShareData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17342).isSupported) {
            return;
        }
        // For each target, its share content is fetched with a null context and its text is filled
        // by ShareDispatcher.fetchShareText. An empty file path is replaced by the image path from
        // a second getShareContent call. Entries are keyed by channel, so a later target with the
        // same channel replaces an earlier one, and repeated calls overwrite entries rather than
        // add to them.
        if (this.shareModels != null) {
            for (ShareTarget target : this.shareModels) {
                ExtendedEditableShareInfo info = target.getShareContent((Context) null);
                ShareDispatcher.fetchShareText(info);
                if (TextUtils.isEmpty(info.getFilePath())) {
                    info.setFilePath(target.getShareContent((Context) null).getImagePath());
                }
                this.shareDataMap.put(target.getChannel(), info);
            }
        }
    }
}

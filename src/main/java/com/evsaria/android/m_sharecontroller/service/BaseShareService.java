/*
 * Implements the share service: it hands out share dialog builders, builds share targets and
 * channel lists through ShareChannelManager, copies shortened links to the clipboard, saves
 * generated images to the gallery and sends content to DouYin. with() must run before the static
 * share context is needed, because its first call on an instance fills sShareContext and the
 * default info provider; each Builder it returns carries this service's executor and info
 * provider. A Builder's buildDialog, updateShareInfo and isShareInfoAvailable each set up a new
 * ShareFlowController from the builder's fields and start a share, a selection or an availability
 * check on it. Panel helpers inflate channel item views and wire click handlers that save images,
 * request storage permission, launch target apps or open share dialogs.
 */
package com.evsaria.android.m_sharecontroller.service;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.ss.android.socialbase.launcher.core.Launcher;
import com.ss.android.socialbase.permission.PermissionsHelper;
import com.ss.android.socialbase.permission.PermissionsRequest;
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener;
import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.business_utils.applog.AppLogEvent;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.utils.MediaStoreUtils;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_sharecontroller.DouYinShareContent;
import com.evsaria.android.i_sharecontroller.IBaseShareService;
import com.evsaria.android.i_sharecontroller.ShareAction;
import com.evsaria.android.i_sharecontroller.ShareContentProvider;
import com.evsaria.android.i_sharecontroller.ShareDialog;
import com.evsaria.android.i_sharecontroller.ShareDialogBuilder;
import com.evsaria.android.i_sharecontroller.ShareDialogHost;
import com.evsaria.android.i_sharecontroller.ShareEventListener;
import com.evsaria.android.i_sharecontroller.ShareLifecycleListener;
import com.evsaria.android.i_sharecontroller.ShareResultListener;
import com.evsaria.android.i_sharecontroller.ShareStateListener;
import com.evsaria.android.i_sharecontroller.ShareTypeListener;
import com.evsaria.android.i_sharecontroller.TextShareEventListener;
import com.evsaria.android.i_sharecontroller.rocket.RocketChannelRegistry;
import com.evsaria.android.i_sharecontroller.constants.ShareChannels;
import com.evsaria.android.i_sharecontroller.constants.ShareConfig;
import com.evsaria.android.i_sharecontroller.constants.ShareSettings;
import com.evsaria.android.i_sharecontroller.config.DefaultShareInfo;
import com.evsaria.android.i_sharecontroller.depend.ShareContextDepend;
import com.evsaria.android.i_sharecontroller.depend.ShareImageDownloader;
import com.evsaria.android.i_sharecontroller.model.OptionAction;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;
import com.evsaria.android.m_sharecontroller.ShareChannelManager;
import com.evsaria.android.m_sharecontroller.config.SettingsShareAppIds;
import com.evsaria.android.m_sharecontroller.config.ShareAppIds;
import com.evsaria.android.m_sharecontroller.config.ShareResourceProvider;
import com.evsaria.android.m_sharecontroller.config.ShareState;
import com.evsaria.android.m_sharecontroller.listener.ShareCallbacks;
import com.evsaria.android.m_sharecontroller.ui.SharePanelView;
import com.evsaria.android.m_sharecontroller.ui.SharePlatformItemView;
import com.evsaria.android.m_sharecontroller.ui.ShareChannelStyle;
import com.evsaria.android.m_sharecontroller.ui.ShareVideoDialog;
import com.evsaria.android.m_sharecontroller.ui.ShareVideoSaveDialog;
import com.evsaria.android.m_sharecontroller.utils.SharePublisher;
import com.evsaria.android.m_sharecontroller.utils.ShareUtils;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell;
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem;
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell;
import com.evsaria.android.mi.feed.repo.bean.comment.Comment;
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell;
import com.evsaria.android.mi.feed.repo.bean.comment.Reply;
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell;
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils;
import com.evsaria.android.module.m_sharecontroller.R;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.social.base.sharebase.UrlShortener;
import com.evsaria.android.social.base.sharebase.provider.ShareContext;
import com.evsaria.android.social.base.sharebase.model.ShareChannel2;
import com.evsaria.android.uikit.base.ToastManager;
import com.evsaria.android.uikit.widget.FreqLimitClickListener;
import com.evsaria.android.utils.ActivityStackManager;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.superb.dockerbase.dockerData.IDockerData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseShareService implements IBaseShareService {

    /**
     * Most methods first pass their arguments to PatchProxy.proxy together with this field; when
     * the returned result reports isSupported, the method returns that result (or returns at once
     * if it is void) and skips its own body. Primitive arguments are boxed for this call, for
     * example a boolean becomes Byte 1 or 0 and an int becomes an Integer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so one controller set through hangup() serves every instance of the service;
     * shareSnapShot does nothing while it is still null.
     */
    private static ShareFlowController sHangup;

    /**
     * Static app-id source filled by initDefaultShareContext on the first with() call; the
     * ShareContext built by getShareContext reads WeChat and QQ ids from it, so it must be set
     * before those lookups run.
     */
    private static ShareAppIds sShareContext;

    /**
     * Info provider passed to every Builder; when nothing was set through setDefaultShareInfo
     * before the first with(), initDefaultShareContext falls back to a ShareResourceProvider.
     */
    private DefaultShareInfo mDefaultInfoDepend;

    /**
     * One core thread, one maximum thread and an unbounded LinkedBlockingQueue, so submitted tasks
     * run one at a time in the order they were queued and are never rejected for lack of room.
     */
    private Executor mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Per instance, unlike sShareContext; it becomes true only once initDefaultShareContext has
     * run its body, and while false each with() call repeats the initialization.
     */
    private boolean isInited = false;

    /**
     * 设置 shareSnapShot 使用的分享控制器
     */
    public static void hangup(ShareFlowController hangup) {
        sHangup = hangup;
    }

    @Override
    public void init() {
        // The DouYin open API factory is set up here with the configured client key; douYinShare
        // and douYinShareImage later create their API objects from this same factory.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17275).isSupported) {
            return;
        }

        // 抖音
        String clientKey = ShareConfig.INSTANCE.getDouYinClentKey();
        DouYinOpenApiFactory.init(new DouYinOpenConfig(clientKey));
    }

    @Override
    public void setExecutor(Executor executor) {
        // Replaces the default single-thread pool; only builders created by with() after this call
        // receive the new executor, since with() copies the field at the moment it builds.
        mExecutor = executor;
    }

    @Override
    public void setDefaultShareInfo(DefaultShareInfo infoDepend) {
        this.mDefaultInfoDepend = infoDepend;
    }

    @Override
    public ShareDialogBuilder with(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 17270);
        if (result.isSupported) {
            return (ShareDialogBuilder) result.result;
        }
        // Blocks on the launcher's pre-launch tasks for the share feature before any share state
        // is built, so the dialog never starts against unfinished startup work.
        Launcher.get(activity).requireAllPreLaunchTaskCompleted(R.string.init_share);
        // First call per instance fills the static share context and the default info provider and
        // sets the short-URL service name; later calls skip this.
        if (!isInited) {
            initDefaultShareContext(activity);
            UrlShortener.serviceName = ShareUtils.shortUrlApi;
        }
        // Guards the static context that getShareContext relies on; it can still be null here if
        // initDefaultShareContext returned early through its proxy check without running its body.
        if (sShareContext == null) {
            throw new IllegalStateException("shareContext must not be null");
        }
        // The builder receives the executor and info provider current at this moment; later
        // setExecutor or setDefaultShareInfo calls do not reach builders already handed out.
        return new Builder(activity).setExecutor2(mExecutor).setInfoDepend(mDefaultInfoDepend);
    }

    @Override
    public void shareSnapShot(Context context, WebView webView) {
        if (PatchProxy.proxy(new Object[]{context, webView}, this, changeQuickRedirect, false, 17276).isSupported) {
            return;
        }
        // Both the controller and the context are required; when either is missing, nothing is
        // captured and no click event is logged.
        if (sHangup != null && context != null) {
            // The application context is passed instead of the caller's, so the controller holds
            // no reference to a possibly short-lived activity.
            sHangup.shareWebViewScreenshot(context.getApplicationContext(), webView);

            AppLogEvent.Builder.newInstance("to_share_click")
                    .setBelong("function")
                    .setType("click")
                    .setPage("share")
                    .postEvent();
        }
    }

    @NonNull
    @Override
    public ShareChannel2 getLastShareletType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17271);
        if (result.isSupported) {
            return (ShareChannel2) result.result;
        }
        // Reads the channel key stored by setLastShareletType and resolves it through the rocket
        // channel registry; a key the registry cannot match, including the default when nothing
        // was stored, yields null and falls back to WEIXIN.
        String typeName = SettingService.getInstance().getValue(SettingKeyValues.KEY_LAST_SHARE_TYPE_NAME, "");
        ShareChannel2 type = RocketChannelRegistry.INSTANCE.findType(typeName);
        return type == null ? ShareChannels.WEIXIN : type;
    }

    @Override
    public ShareDialog getDefaultShareDialog(@NonNull Context context, ShareTarget[] shareInfos, OptionAction.OptionActionType[] actionTypes, OptionAction.OptionActionHandler actionListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareInfos, actionTypes, actionListener}, this, changeQuickRedirect, false, 17290);
        if (result.isSupported) {
            return (ShareDialog) result.result;
        }
        // Delegates with a null feed cell; the shared getShareDialog constructs a new ui
        // ShareDialog on each call, so callers get a fresh dialog every time.
        return getShareDialog(context, shareInfos, actionTypes, actionListener, null);
    }

    @Override
    public ShareTarget[] getUrlShareInfos(Context context, ShareModel shareModel, AdditionIconType iconType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel, iconType}, this, changeQuickRedirect, false, 17294);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        // Builds one target per available channel for a URL share; iconType is forwarded unchanged
        // to decide the extra icon shown with the items.
        return ShareChannelManager.buildShareItems(context, shareModel, iconType);
    }

    @Override
    public ShareTarget getUrlShareInfo(Context context, ShareChannel2 channel, ShareModel shareModel, AdditionIconType iconType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel, shareModel, iconType}, this, changeQuickRedirect, false, 17286);
        if (result.isSupported) {
            return (ShareTarget) result.result;
        }
        // Same as the array variant but for a single channel chosen by the caller.
        return ShareChannelManager.buildShareItem(channel, shareModel, iconType);
    }

    @Override
    public List<ShareChannel2> getAllShareletTypes(Context context, int mScene) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(mScene)}, this, changeQuickRedirect, false, 17268);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The scene value is passed straight through, so the channel list depends on
        // ShareChannelManager's rules for that scene.
        return ShareChannelManager.getChannels(context, mScene);
    }

    @Override
    public List<ShareChannel2> getVideoEndShareletTypes(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17296);
        if (result.isSupported) {
            return (List) result.result;
        }
        return ShareChannelManager.getVideoChannels(context);
    }

    @Override
    public boolean isInstall(Context context, ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel}, this, changeQuickRedirect, false, 17277);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Install state is decided by ShareChannelManager; checkSelectAvailable and the medal
        // panel rely on this result before they launch a target app.
        return ShareChannelManager.isChannelInstalled(context, channel);
    }

    @Override
    public ShareTarget[] getImgShareInfos(Context context, ShareModel shareModel, boolean hasQRCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel, Byte.valueOf(hasQRCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17298);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        // hasQRCode is forwarded so the file share items can include or leave out the QR variant.
        return ShareChannelManager.buildFileShareItems(context, shareModel, hasQRCode);
    }

    @Override
    public ShareTarget[] getImgUrlShareInfos(Context context, ShareModel shareModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel}, this, changeQuickRedirect, false, 17283);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        return ShareChannelManager.buildDefaultShareItems(context, shareModel);
    }

    @Override
    public ShareTarget[] getVideoUrlShareInfos(Context context, ShareModel shareModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel}, this, changeQuickRedirect, false, 17302);
        if (result.isSupported) {
            return (ShareTarget[]) result.result;
        }
        return ShareChannelManager.buildVideoShareItems(context, shareModel);
    }

    @Override
    public ShareTarget getVideoUrlShareInfo(Context context, ShareChannel2 channel, ShareModel shareModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel, shareModel}, this, changeQuickRedirect, false, 17291);
        if (result.isSupported) {
            return (ShareTarget) result.result;
        }
        // Uses the two-argument buildShareItem, unlike getUrlShareInfo, so no addition icon type
        // is applied to the video target.
        return ShareChannelManager.buildShareItem(channel, shareModel);
    }

    @Override
    public boolean canShow(Context context, ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel}, this, changeQuickRedirect, false, 17301);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Unlike isInstall, this asks whether the channel may be shown at all.
        return ShareChannelManager.isChannelAvailable(context, channel);
    }

    @Override
    public LinearLayout buildShareItemLayout(Context context, ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel}, this, changeQuickRedirect, false, 17278);
        if (result.isSupported) {
            return (LinearLayout) result.result;
        }
        // A null context or channel returns null before any inflation.
        if (context == null || channel == null) {
            return null;
        }

        // Inflated without a parent, so the caller decides where the returned layout is attached
        // and how it is laid out.
        View shareView = LayoutInflater.from(context).inflate(R.layout.share_platform_item, null);
        LinearLayout item = shareView.findViewById(R.id.share_platform_sequence_item);
        // Channels without a known style yield null even though a view was already inflated; that
        // view is then discarded.
        ShareChannelStyle channelStyle = ShareChannelStyle.fromShareType(channel);
        if (channelStyle == null){
            return null;
        }
        TextView subContentView = shareView.findViewById(R.id.platform_name);
        ImageView iconView = shareView.findViewById(R.id.platform_icon);
        // Icon and label both come from the channel style, so a channel's look is changed only in
        // ShareChannelStyle.
        iconView.setImageResource(channelStyle.iconRes);
        subContentView.setText( channelStyle.textRes);
        return item;
    }

    static void setLastShareletType(@NonNull ShareChannel2 channel) {
        if (PatchProxy.proxy(new Object[]{channel}, null, changeQuickRedirect, true, 17284).isSupported) {
            return;
        }
        // Stores the channel key rather than the object; getLastShareletType maps it back through
        // the registry, so a key the registry no longer knows reads back as WEIXIN.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_LAST_SHARE_TYPE_NAME, channel.key);
    }

    private void initDefaultShareContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17287).isSupported) {
            return;
        }
        // Replaces the static context on every run, so instances that each initialize overwrite
        // one another's SettingsShareAppIds.
        sShareContext = new SettingsShareAppIds(context);
        // Keeps an info provider set earlier through setDefaultShareInfo and only fills the gap
        // when none was given.
        if (mDefaultInfoDepend == null) {
            mDefaultInfoDepend = new ShareResourceProvider();
        }
        // Set last so that a proxied early return above leaves the instance uninitialized and the
        // next with() tries again.
        isInited = true;
    }

    @Override
    public void copyLink(final Context context, final String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 17280).isSupported) {
            return;
        }
        // Shortening is asynchronous, so the clipboard is written later in the callback and not
        // before copyLink returns.
        UrlShortener.shorten(url, new UrlShortener.Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String shortUrl) {
                if (PatchProxy.proxy(new Object[]{shortUrl}, this, changeQuickRedirect, false, 17246).isSupported) {
                    return;
                }
                // Any failure while reaching or writing the clipboard is swallowed, so the caller
                // gets no signal when the copy did not happen.
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // An empty or null short URL falls back to the original, so the clipboard
                    // always gets one of the two links.
                    if (TextUtils.isEmpty(shortUrl)) {
                        cm.setPrimaryClip(ClipData.newPlainText(null, url));
                    } else {
                        cm.setPrimaryClip(ClipData.newPlainText(null, shortUrl));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    static ShareContext getShareContext(final Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 17299);
        if (result.isSupported) {
            return (ShareContext) result.result;
        }
        // The returned context captures the activity and reads ids from the static sShareContext
        // when asked, not when it is created, so ids set later by with() are still seen.
        return new ShareContext() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public String getShareText(ShareChannel2 type) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 17247);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // type must be non-null because its key is compared directly; weixin and
                // weixin_moment share the WeChat app id, qq and qzone share the QQ client id, and
                // any other channel gets null.
                if (type.key.equals("weixin") || type.key.equals("weixin_moment")) {
                    return sShareContext.getWechatAppId();
                } else if (type.key.equals("qq") || type.key.equals("qzone")) {
                    return sShareContext.getQQClientId();
                } else {
                    return null;
                }
            }
        };
    }

    private static ShareCallbacks getShareDialog(@NonNull Context context,
                                                 ShareTarget[] shareModels,
                                                 OptionAction.OptionActionType[] actionTypes,
                                                 OptionAction.OptionActionHandler actionListener,
                                                 AbsFeedCell feedCell) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModels, actionTypes, actionListener, feedCell}, null, changeQuickRedirect, true, 17274);
        if (result.isSupported) {
            return (ShareCallbacks) result.result;
        }
        // The ui ShareDialog is built with a null last argument, so the feedCell parameter has no
        // effect on the dialog created here.
        return new com.evsaria.android.m_sharecontroller.ui.ShareDialog(context, shareModels, actionTypes, actionListener,null);
    }

    /**
     * 分享到抖音
     */
    @Override
    public void douYinShare(Activity activity, DouYinShareContent douYinShareInfo) {
        if (PatchProxy.proxy(new Object[]{activity, douYinShareInfo}, this, changeQuickRedirect, false, 17282).isSupported) {
            return;
        }
        // Builds a contact share from the caller's content: html and title are always set, while
        // description and thumbnail URL are set only when not empty, so empty values never
        // overwrite what the SDK object already holds.
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);
        ContactHtmlObject object = new ContactHtmlObject();
        object.setHtml(douYinShareInfo.getHtml());
        if (!StringUtils.isEmpty(douYinShareInfo.getDescription())) {
            object.setDiscription(douYinShareInfo.getDescription());
        }
        object.setTitle(douYinShareInfo.getTitle());
        String thumbPaht = douYinShareInfo.getThumbUrl();
        if (!StringUtils.isEmpty(thumbPaht)) {
            object.setThumbUrl(thumbPaht);
        }
        com.bytedance.sdk.open.douyin.b.a request = new com.bytedance.sdk.open.douyin.b.a();
        request.e = object;
        // When the installed DouYin app cannot share to contacts, a long toast is shown and no
        // request is sent.
        if (douYinOpenApi.isAppSupportShareToContacts()) {
            douYinOpenApi.shareToContacts(request);
        } else {
            Toast.makeText(activity, "当前抖音版本不支持", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 直接分享图片到抖音
     */
    @Override
    public void douYinShareImage(Activity activity, String imagepath) {
        if (PatchProxy.proxy(new Object[]{activity, imagepath}, this, changeQuickRedirect, false, 17297).isSupported) {
            return;
        }
        // Wraps the single path in a one-element list, then an ImageObject, then a MediaContent,
        // and sends it through the same contact-share support check as douYinShare.
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(activity);

        com.bytedance.sdk.open.douyin.b.a request = new com.bytedance.sdk.open.douyin.b.a();

        ArrayList<String> images = new ArrayList<>();
        images.add(imagepath);

        //构造图片对象
        ImageObject imageObject = new ImageObject();
        imageObject.mImagePaths = images;

        //构造分享多媒体内容对象
        MediaContent content = new MediaContent();
        content.mMediaObject = imageObject;

        //构造api请求对象
        request.d = content;

        if (douYinOpenApi.isAppSupportShareToContacts()) {
            douYinOpenApi.shareToContacts(request);
        } else {
            Toast.makeText(activity, "当前抖音版本不支持", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View getShareSimpleDialogView(Context context, ShareModel shareModel, ShareTypeListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, shareModel, listener}, this, changeQuickRedirect, false, 17285);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Creates a new panel on each call with the model and click listener already set, so the
        // caller only attaches the returned view.
        SharePanelView sharePannelView = new SharePanelView(context);
        sharePannelView.setShareModel(shareModel);
        sharePannelView.setPlatformClickListener(listener);
        return sharePannelView;
    }

    @Override
    public boolean hasAvailableSharePlatform() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17272);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses the application context from ContextSupplier, so it can be asked without any
        // activity at hand.
        return ShareChannelManager.isAnyChannelInstalled(ContextSupplier.applicationContext);
    }

    @Override
    public OptionAction.OptionActionType[] sortShareActions(OptionAction.OptionActionType[] types) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{types}, this, changeQuickRedirect, false, 17269);
        if (result.isSupported) {
            return (OptionAction.OptionActionType[]) result.result;
        }
        // Ordering rules live in ShareUtils; this only forwards the array.
        return ShareUtils.sortActionTypes(types);
    }

    @Override
    public void addGeneratorPicSharePlatform(ViewGroup container, final ShareDialogHost host) {
        if (PatchProxy.proxy(new Object[]{container, host}, this, changeQuickRedirect, false, 17303).isSupported) {
            return;
        }
        // Adds one item view per image channel; an empty or null list leaves the container
        // unchanged.
        List<ShareChannel2> channels = ShareChannelManager.getImageChannels(container.getContext());
        if (channels != null && channels.size() > 0) {
            final Context context = container.getContext();
            for (int i = 0; i < channels.size(); i++) {
                SharePlatformItemView itemView = new SharePlatformItemView(context, null, 0);
                final ShareChannel2 channel = channels.get(i);
                itemView.bind(channel);
                itemView.setTag(channel.key);
                // FreqLimitClickListener routes clicks to doClick, so the logic below runs in
                // doClick rather than in onClick.
                itemView.setOnClickListener(new FreqLimitClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17248).isSupported) {
                            return;
                        }
                        String text = "";
                        if (view.getTag() != null && view.getTag() instanceof ShareChannel2) {
                            text = ((ShareChannel2) view.getTag()).key;
                        }
                        host.setShareText(text);
                        // When the host dialog is no longer showing, the click only makes the host
                        // cancelable again and nothing is saved or launched.
                        if (!host.isShowing()) {
                            host.setCancelable(true);
                            return;
                        }

                        // The host is dismissed before the save starts, and only when
                        // checkSelectAvailable passes; a channel whose app is missing leaves the
                        // dialog open.
                        if (checkSelectAvailable(context, channel)) {
                            host.dismiss();
                            downloadGeneratorPic(context, host.getQrCode(), channel, host);
                        }
                    }
                });
                itemView.setTag(channel);
                container.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private boolean checkSelectAvailable(Context context, ShareChannel2 channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, channel}, this, changeQuickRedirect, false, 17300);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // DOWNLOAD_PIC never needs an installed app; any other channel fails here with a toast
        // when its app is missing, and the caller then does nothing further.
        if (ShareChannels.DOWNLOAD_PIC != channel && !isInstall(context, channel)) {
            ToastManager.showSystemToast(context, R.string.share_app_not_install_toast);
            return false;
        }
        // Both passing paths show a saved message before the save task has actually run;
        // DOWNLOAD_PIC uses a sticky toast of 1000 ms, other channels a system toast.
        if (ShareChannels.DOWNLOAD_PIC == channel) {
            ToastManager.showStickyToast("图片已保存，快去分享吧～", 1000);
        } else {
            ToastManager.showSystemToast(context, "图片已保存，正在跳转中...");
        }
        return true;
    }

    public void downloadGeneratorPic(final Context context, final Bitmap bitmap, final ShareChannel2 channel, final ShareDialogHost host) {
        if (PatchProxy.proxy(new Object[]{context, bitmap, channel, host}, this, changeQuickRedirect, false, 17279).isSupported) {
            return;
        }
        // A missing bitmap only logs and returns, so nothing is saved, the host stays cancelable
        // and no app is launched.
        if (bitmap == null) {
            Log.d("baseShare", "bitmap == null");
            return;
        }
        // Only WEIXIN, QQ and DOUYIN map to a package; every other channel keeps the empty name,
        // so the task below saves the image but launches nothing.
        String pkgName = "";
        if (ShareChannels.WEIXIN == channel) {
            pkgName = ShareChannelManager.wechatPackage;
        } else if (ShareChannels.QQ == channel) {
            pkgName = ShareChannelManager.qqPackage;
        } else if (ShareChannels.DOUYIN == channel) {
            pkgName = ShareChannelManager.douyinPackage;
        }
        final String finalPkgName = pkgName;
        // Saving and launching run as one task on CancelableTaskManager, so the image is written
        // before the target app is started.
        CancelableTaskManager.inst().commit(() -> {
            if (PatchProxy.proxy(new Object[]{context, bitmap, host, channel, finalPkgName}, this, changeQuickRedirect, false, 17273).isSupported) {
                return;
            }
            doSaveBitmap2SDCard(context, bitmap);
            // The host is made non-cancelable once the save is done, whether or not an app is
            // launched afterwards.
            host.setCancelable(false);
            if (ShareChannels.DOWNLOAD_PIC != channel && !finalPkgName.isEmpty()) {
                Intent intent = PackageLaunchIntentHook.getLaunchIntent(context.getPackageManager(), finalPkgName);
                // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK
                // on Android, so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    private String doSaveBitmap2SDCard(Context context, @Nullable Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bitmap}, this, changeQuickRedirect, false, 17288);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (bitmap == null) {
            return null;
        }
        // Files go under DCIM in the app's download folder; for example a save at 1234 ms gives
        // DCIM/<download dir>/1234.jpg.
        String relateDir = Environment.DIRECTORY_DCIM + File.separator + AppConfig.getDownloadDir();
        String fileName = System.currentTimeMillis() + ".jpg";
        // Returns the stored image path on success and null when MediaStoreUtils reports failure;
        // the medal panel passes this value on as the share title.
        if (MediaStoreUtils.saveImage(context, fileName, relateDir, bitmap)) {
            return MediaStoreUtils.getImagePath(context, relateDir, fileName);
        } else {
            return null;
        }
    }

    @Override
    public boolean shouldShowGeneratorPicEntrance(AbsFeedCell feedCell) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{feedCell}, this, changeQuickRedirect, false, 17293);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The settings switch is checked first, so when it is off the cover image is never
        // examined.
        if (!SettingService.getInstance().getValue(ShareSettings.INSTANCE.getShouldShowGeneratorPicKey(),
                ShareSettings.INSTANCE.getShouldShowGeneratorPic(),ShareSettings.INSTANCE.getShareSettingsKey())) {
            return false;
        }
        return FeedCellUtils.hasCoverImage(feedCell);
    }

    @Override
    public void addMedalSharePlatform(String[] channelNames, ViewGroup container, final ShareContentProvider shareContentProvider) {
        if (PatchProxy.proxy(new Object[]{channelNames, container, shareContentProvider}, this, changeQuickRedirect, false, 17295).isSupported) {
            return;
        }
        // Only channels named by the caller are shown, in the order ShareChannelManager returns
        // them.
        List<ShareChannel2> channels = ShareChannelManager.getChannelsByNames(channelNames);
        if (channels != null && channels.size() > 0) {
            final Context context = container.getContext();
            for (int i = 0; i < channels.size(); i++) {
                SharePlatformItemView itemView = new SharePlatformItemView(context, null, 0);
                final ShareChannel2 channel = channels.get(i);
                itemView.bind(channel);
                itemView.setOnClickListener(new FreqLimitClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doClick(final View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17255).isSupported) {
                            return;
                        }
                        // Every click first reports the channel key to the provider before the
                        // channel-specific branch runs.
                        String shareType = channel.key;
                        if (shareContentProvider != null) {
                            shareContentProvider.setShareUrl(shareType);
                        }
                        // COPY_LINK only dismisses the provider here; any copying is left to the
                        // provider after setShareUrl.
                        if (channel == ShareChannels.COPY_LINK) {
                            if (shareContentProvider != null) {
                                shareContentProvider.dismiss();
                            }
                        } else if (channel == ShareChannels.DOWNLOAD_PIC) {
                            //请求存储的权限（Android 10 以前写入相册需要写权限）

                            String storagePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
                            // Below Android 10 the gallery write needs WRITE_EXTERNAL_STORAGE,
                            // from Android 10 on only READ_EXTERNAL_STORAGE is requested.
                            boolean shouldRequestPermission = !PermissionsHelper.hasPermissions(context, storagePermission);
                            // Without the storage permission, the save waits for the request
                            // made from the top activity. A grant saves the QR bitmap and reports
                            // its path as the title; a denial reports a null title. With the
                            // permission already held, the save runs at once on the click thread.
                            if (shouldRequestPermission) {
                                // The request is made from the current valid top activity, not
                                // from the view's context, because the permission request is built
                                // with an activity.
                                Activity activity = ActivityStackManager.getValidTopActivity();
                                // 动态申请存储权限
                                IPermissionRequestListener listener = new IPermissionRequestListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onPermissionsGrant(String... permissions) {
                                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 17249).isSupported) {
                                            return;
                                        }
                                        if (shareContentProvider != null) {
                                            String title = doSaveBitmap2SDCard(context, shareContentProvider.getQrCode());
                                            shareContentProvider.setShareTitle(title);
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(String... permissions) {
                                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 17250).isSupported) {
                                            return;
                                        }
                                        if (shareContentProvider != null) {
                                            shareContentProvider.setShareTitle(null);
                                        }
                                    }
                                };
                                PermissionsRequest.with(activity)
                                        .request(listener, storagePermission);
                            } else {
                                if (shareContentProvider != null) {
                                    String title = doSaveBitmap2SDCard(context, shareContentProvider.getQrCode());
                                    shareContentProvider.setShareTitle(title);
                                }
                            }
                        } else if (channel == ShareChannels.NOTE) {
                            //分享图片
                            boolean shouldRequestPermission = !PermissionsHelper.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                            // NOTE always asks for READ_EXTERNAL_STORAGE regardless of Android
                            // version, unlike the DOWNLOAD_PIC branch.
                            if (shouldRequestPermission) {
                                Activity activity = ActivityStackManager.getValidTopActivity();
                                // 动态申请存储权限
                                IPermissionRequestListener listener = new IPermissionRequestListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onPermissionsGrant(String... permissions) {
                                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 17251).isSupported) {
                                            return;
                                        }
                                        // On grant the publish runs as a CancelableTaskManager
                                        // task, not in the permission callback itself.
                                        CancelableTaskManager.inst().commit(() -> {
                                            publishShareImage(shareContentProvider, view);
                                        });
                                    }

                                    // Publishes the provider's QR bitmap through SharePublisher
                                    // and hands the returned path to the provider as the title.
                                    private static void publishShareImage(ShareContentProvider shareContentProvider, View view) {
                                        if (PatchProxy.proxy(new Object[]{shareContentProvider, view}, null, changeQuickRedirect, true, 17253).isSupported) {
                                            return;
                                        }
                                        if (shareContentProvider != null) {
                                            String imagePath = SharePublisher.INSTANCE.publishBitmap(view.getContext(), shareContentProvider.getQrCode());
                                            shareContentProvider.setShareTitle(imagePath);
                                        }
                                    }

                                    @Override
                                    public void onPermissionDenied(String... permissions) {
                                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 17252).isSupported) {
                                            return;
                                        }
                                        // A denial makes the share non-cancelable on the provider
                                        // instead of reporting a null title as the DOWNLOAD_PIC
                                        // branch does.
                                        if (shareContentProvider != null) {
                                            shareContentProvider.setShareCancelable(false);
                                        }

                                    }
                                };
                                PermissionsRequest.with(activity)
                                        .request(listener, Manifest.permission.READ_EXTERNAL_STORAGE);
                            } else {
                                // With permission already held, publishing goes to
                                // CancelableTaskManager at once, with no request.
                                CancelableTaskManager.inst().commit(() -> {
                                    publishShareImage(shareContentProvider, view);
                                });
                            }
                        } else {
                            // Every other channel needs the provider's share model, so a missing
                            // provider ends the click here.
                            if (shareContentProvider == null) {
                                return;
                            }
                            ShareModel shareModel = shareContentProvider.getShareModel();
                            // Targets are built for all the panel's channel names and searched for
                            // the clicked one; a null result ends the click with no message.
                            ShareTarget[] targets = ShareChannelManager.buildShareItemsByChannels(view.getContext(), shareModel, channelNames);
                            if (targets == null) {
                                return;
                            }
                            for (ShareTarget target : targets) {
                                if (target.getChannel() == channel) {
                                    // A missing app shows a toast and stops the search; an
                                    // installed one is shared, and the break after the branch
                                    // keeps only the first matching target.
                                    if (!ShareChannelManager.isChannelInstalled(view.getContext(), target.getChannel())) {
                                        ToastManager.showSystemToast(view.getContext(), R.string.share_app_not_install_toast);
                                        break;
                                    } else {
                                        //抖音单独处理
                                        if (ShareChannels.DOUYIN == channel) {
                                            // DouYin receives the model's title, content, image
                                            // URL and share URL as title, description, thumbnail
                                            // and html; a target without a model does nothing.
                                            if (target.getShareModel() != null) {
                                                String title = target.getShareModel().getTitle();
                                                String discription = target.getShareModel().getContent();
                                                String imageurl = target.getShareModel().getImageUrl();
                                                String html = target.getShareModel().getShareUrl();
                                                DouYinShareContent douYinShareInfo = new DouYinShareContent(title, discription, imageurl, html);
                                                douYinShare(ActivityStackManager.getTopActivity(), douYinShareInfo);
                                            }
                                        } else {
                                            // Other installed channels open a ShareVideoDialog on
                                            // the valid top activity for the matched target.
                                            new ShareVideoDialog(ActivityStackManager.getValidTopActivity(), null, target, null).showDialog();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Same publish step as the listener's own copy, used by the path where
                    // permission is already held.
                    private static void publishShareImage(ShareContentProvider shareContentProvider, View view) {
                        if (PatchProxy.proxy(new Object[]{shareContentProvider, view}, null, changeQuickRedirect, true, 17254).isSupported) {
                            return;
                        }
                        if (shareContentProvider != null) {
                            String imagePath = SharePublisher.INSTANCE.publishBitmap(view.getContext(), shareContentProvider.getQrCode());
                            shareContentProvider.setShareTitle(imagePath);
                        }
                    }
                });

                container.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Intentionally empty body: calling it has no effect.
     */
    @Override
    public void initShareClient(Context application) {
    }

    /**
     * Collects dialog options and listeners; each build or update call turns them into a fresh
     * ShareFlowController, while the created dialog is kept and reused across calls on the same
     * builder.
     */
    public static class Builder implements ShareDialogBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Activity activity;
        private ShareDialog dialog;
        private OptionAction.OptionActionType[] actionTypes;
        private OptionAction.OptionActionHandler actionListener;

        private ShareResultListener dialogListener;
        private ShareContextDepend contextDepend;
        private DefaultShareInfo infoDepend;
        private ShareAction shareListener;
        private ShareImageDownloader cacheDepend;
        private Executor executor;
        private AbsFeedCell feedCell;
        private ShareStateListener callback;
        private List<IDockerData<?>> dockerDataList;
        private ShareLifecycleListener progressCallback;

        @Override
        public ShareDialogBuilder setProgressCallback(ShareLifecycleListener progressCallback) {
            this.progressCallback = progressCallback;
            return this;
        }

        @Override
        public ShareDialogBuilder setCallback(ShareStateListener callback) {
            this.callback = callback;

            return this;
        }

        @Override
        public ShareDialogBuilder setStyle(ShareAction shareListener) {
            this.shareListener = shareListener;
            return this;
        }



        @Override
        public ShareDialogBuilder setFeedCell(AbsFeedCell absFeedCell) {
            return setFeedCell2(absFeedCell);
        }

        /**
         * Static default image downloader, created once from the first builder's application
         * context and shared by all builders that were given none.
         */
        private static ShareImageDownloader sDefaultDepend;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setExecutor2(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setFeedCell2(AbsFeedCell absFeedCell) {
            this.feedCell = absFeedCell;
            return this;
        }


        /**
         * Returns the builder typed as ShareDialogBuilder, unlike setExecutor2 and setFeedCell2
         * which return Builder, so it must come last in with()'s call chain.
         */
        public ShareDialogBuilder setInfoDepend(DefaultShareInfo infoDepend) {
            this.infoDepend = infoDepend;
            return this;
        }

        @Override
        public ShareDialogBuilder setActions(OptionAction.OptionActionType[] actionTypes) {
            this.actionTypes = actionTypes;
            return this;
        }

        @Override
        public ShareDialogBuilder setActionListener(OptionAction.OptionActionHandler actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        @Override
        public ShareDialog buildDialog(ShareEventListener listener, ShareTarget... shareModels) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{listener, shareModels}, this, changeQuickRedirect, false, 17265);
            if (result.isSupported) {
                return (ShareDialog) result.result;
            }
            // Makes sure cacheDepend is set before it is copied into the controller below.
            ensureDefaultDepend();

            // The dialog is created once per builder; later calls reuse it and ignore new action
            // types or listeners for its construction.
            if (dialog == null) {
                dialog = getShareDialog(activity, shareModels, actionTypes, actionListener, feedCell);
            }
            // The controller gets every builder setting, including the dialog, and is then started
            // according to the feed cell.
            ShareFlowController controller = new ShareFlowController(activity, listener, dialog);
            controller.shareModels = shareModels;
            controller.imageDownloader = cacheDepend;
            controller.shareAction = contextDepend;
            controller.executor = executor;
            controller.iconConfig = infoDepend;
            controller.feedCell = feedCell;
            controller.listener = dialogListener;
            controller.uiConfig = shareListener;
            controller.shareStateListener = callback;
            controller.dockerDataList = dockerDataList;
            controller.progressCallback = progressCallback;
            // A feed cell with rich content shares with mode 3 when isNewStyleEnabled returns true
            // and mode 1 otherwise; a cell without rich content uses mode 2; with no feed cell the
            // share panel is shown instead.
            if (feedCell != null) {
                if (FeedCellUtils.hasRichContent(feedCell)) {
                    if(isNewStyleEnabled()) {
                        controller.share(3);
                    }else{
                        controller.share(1);
                    }
                } else {
                    controller.share(2);
                }
            } else {
                {
                    controller.showSharePanel();
                }
            }
            // The same dialog instance is returned on each call for this builder.
            return dialog;
        }

        @Override
        public void updateShareInfo(ShareEventListener listener,ShareTarget shareModel, boolean clearCache) {
            if(PatchProxy.proxy(new Object[]{listener, shareModel, Byte.valueOf(clearCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17262).isSupported){
                return;
            }
            ensureDefaultDepend();
            // Reuses the builder's dialog, which is null unless buildDialog ran earlier; only
            // downloader, action, executor and info provider are copied, so feed cell and
            // listeners set on the builder do not reach this controller.
            ShareFlowController controller = new ShareFlowController(activity, listener, dialog);
            controller.shareModels = new ShareTarget[]{shareModel};
            controller.imageDownloader = cacheDepend;
            controller.shareAction = contextDepend;
            controller.executor = executor;
            controller.iconConfig = infoDepend;
            controller.selectShareModel(shareModel, clearCache);
        }


        /**
         * Returns true when the channel is handled at once (copy link, download video, DouYin) and
         * otherwise whether a save dialog started its download.
         */
        @Override
        public boolean isShareInfoAvailable(ShareEventListener listener,ShareTarget shareModel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{listener, shareModel},this,changeQuickRedirect,false,17261);
            if(result.isSupported){
                return (Boolean) result.result;
            }
            ensureDefaultDepend();
            ShareFlowController controller = new ShareFlowController(activity, listener, dialog);
            controller.shareModels = new ShareTarget[]{shareModel};
            controller.imageDownloader = cacheDepend;
            controller.shareAction = contextDepend;
            controller.executor = executor;
            controller.iconConfig = infoDepend;
            controller.feedCell = feedCell;
            controller.uiConfig = shareListener;
            ShareChannel2 channel =  shareModel.getChannel();
            Context context = ContextSupplier.applicationContext;
            // COPY_LINK copies the feed cell's share URL through the registered service and shows
            // a success toast; with no feed cell or share model nothing is copied but the method
            // still returns true.
            if(ShareChannels.COPY_LINK == channel){
                IBaseShareService baseShareService = ServiceManager.getService(IBaseShareService.class);
                if(baseShareService != null){
                    ShareModel share = getShareModel(feedCell);
                    if(share != null){
                        baseShareService.copyLink(context,share.getShareUrl());
                        ToastManager.showSystemToast(context, R.string.share_copy_success);
                    }
                }
                // A text listener receives the marker string through setShareUrl so it can react
                // to the copy.
                if(listener != null && listener instanceof TextShareEventListener){
                    ((TextShareEventListener)listener).setShareUrl("finish_play");
                }
                return true;
            }else if(ShareChannels.DOWNLOAD_VIDEO == channel){
                // DOWNLOAD_VIDEO only informs a text listener, or shows a toast pointing to the
                // share platform when the listener is of another type; no download starts here.
                if(listener != null && listener instanceof TextShareEventListener){
                    ((TextShareEventListener)listener).setShareText("finish_play");
                } else {
                    ToastManager.showSystemToast(context, R.string.share_go_share_platform_download);
                }
                return true;
            } else if (ShareChannels.DOUYIN == channel) {
                // DouYin is handed to the controller at once and always reported as available.
                controller.shareDouyin(channel);
                return true;
            }
            // Any other channel builds a share result; a null state means the target is not
            // available.
            ShareState state = controller.createShareResult(shareModel);
            if(state == null){
                return false;
            }

            ShareVideoSaveDialog dialog = state.getTarget();

            // Availability then depends on the save dialog starting its download; a state without
            // a dialog counts as unavailable.
            return dialog != null? dialog.startDownload(): false;
        }

        private ShareImageDownloader ensureDefaultDepend() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17264);
            if (result.isSupported) {
                return (ShareImageDownloader) result.result;
            }
            // The shared default is created lazily from the activity's application context, so it
            // holds no reference to the activity itself.
            if (sDefaultDepend == null) {
                sDefaultDepend = new com.evsaria.android.m_sharecontroller.ShareImageDownloader(activity.getApplicationContext());
            }
            // A downloader already set on this builder is kept; otherwise the shared default is
            // used.
            if (cacheDepend == null) {
                cacheDepend = sDefaultDepend;
            }
            return cacheDepend;
        }


        public static boolean isNewStyleEnabled() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17259);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The new style and download switches default to true; the optimize switch takes its
            // default from ShareSettings, and all three must be true.
            boolean newStyleEnabled = SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_NEW_STYLE, true, SettingKeyValues.KEY_BDS_SETTINGS);
            boolean downloadEnabled = SettingService.getInstance().getValue(SettingKeyValues.KEY_SHARE_DOWNLOAD, true);
            boolean videoDownloadOptimizeEnable = SettingService.getInstance().getValue(ShareSettings.INSTANCE.getVideoDownloadOptimizeEnableKey(), ShareSettings.INSTANCE.getVideoDownloadOptimizeEnable(),ShareSettings.INSTANCE.getShareSettingsKey());
            return newStyleEnabled && downloadEnabled && videoDownloadOptimizeEnable;
        }

        /**
         * Looks up the share model by cell type: an item cell uses its feed item, a comment cell
         * its comment, a reply cell its reply; any other cell type, or a missing item, comment or
         * reply, gives null.
         */
        public ShareModel getShareModel(AbsFeedCell feedCell) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{feedCell}, this, changeQuickRedirect, false, 17257);
            if (result.isSupported) {
                return (ShareModel) result.result;
            }

            if(feedCell == null){
                return null;
            }


            ShareModel shareModel = null;

            if (feedCell instanceof ItemFeedCell) {
                ItemFeedCell itemFeedCell = (ItemFeedCell) feedCell;
                AbsFeedItem feedItem = itemFeedCell.getFeedItem();
                if(feedItem == null){
                    return null;
                }
                shareModel = feedItem.getShare();
            } else if (feedCell instanceof CommentFeedCell) {
                CommentFeedCell commentCell = (CommentFeedCell) feedCell;
                Comment comment = commentCell.getComment();
                if(comment == null){
                    return null;
                }
                shareModel = comment.getShareMode();
            } else if (feedCell instanceof ReplyFeedCell) {
                ReplyFeedCell replyFeedCell = (ReplyFeedCell) feedCell;
                Reply reply = replyFeedCell.getReply();
                if(reply == null){
                    return null;
                }
                shareModel = reply.getShareMode();
            }
            return shareModel;
        }
    }
}

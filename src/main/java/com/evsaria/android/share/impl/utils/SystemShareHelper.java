/*
 * Opens other apps' share screens for a fixed set of target platforms. Text and image sends go
 * straight to each platform's share activity through explicit ACTION_SEND intents. The save-image
 * and copy-link paths instead resolve the target's launch intent through LaunchIntentProxy or
 * LaunchIntentProxyCompat, falling back from the QZone package to the QQ package when that lookup
 * gives nothing. The asynchronous paths report to a caller-supplied Handler through message what
 * codes 0, 1 and 2 rather than by return value. Every static method first offers its arguments to
 * PatchProxy.proxy and stops there when that reports isSupported.
 */
package com.evsaria.android.share.impl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.permission.PermissionsRequest;
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.utils.MediaStoreUtils;
import com.evsaria.android.share.R;
import com.evsaria.android.share.ui.CopyLinkDialog;
import com.evsaria.android.share.ui.DownloadShareActivity;
import com.evsaria.android.utils.CancelableTaskManager;
import com.evsaria.android.utils.ExplainDialogController;
import com.evsaria.android.utils.FileUriHelper;

import java.io.File;

/**
 * 调起系统分享模块分享功能，包含：文本分享、图片分享
 */
public class SystemShareHelper {
    /**
     * Passed as the redirect to every PatchProxy.proxy call made by the static methods of this
     * class.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Each target holds the package to check or launch, the explicit activity that receives
     * ACTION_SEND, a main activity and an animation asset path. WeiXin and WxTimeline share a
     * package and asset but differ in share activity.
     */
    public enum PLATFORM {
        WeiXin("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.LauncherUI", "lottie/anim_share_wx.json"),
        WxTimeline("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm.ui.LauncherUI", "lottie/anim_share_wx.json"),
        QQ("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq.activity.SplashActivity", "lottie/anim_share_qq.json"),
        QZone("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity", "com.tencent.sc.activity.SplashActivity", "lottie/anim_share_qq.json");

        public static ChangeQuickRedirect changeQuickRedirect;
        String packageName;
        String shareActivity;
        String mainActivity;
        String exampleResource;//示例动画资源路径

        PLATFORM(String packageName, String shareActivity, String mainActivity, String exampleResource) {
            this.packageName = packageName;
            this.shareActivity = shareActivity;
            this.mainActivity = mainActivity;
            this.exampleResource = exampleResource;
        }
    }

    /*========================= 分享文本 order =========================*/
    public static boolean shareText(Context context, String text, PLATFORM platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text, platform}, null, quickRedirect, true, 20222);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Nothing is started for a null context or platform, a null or empty text, or a missing
        // package. Otherwise the intent goes directly to platform.shareActivity, so no chooser
        // appears.
        if (context == null || TextUtils.isEmpty(text) || platform == null || !isPlatformInstalled(context, platform)) { //判断是否安装了目标平台
            return false;
        }
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setComponent(new ComponentName(platform.packageName, platform.shareActivity));
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_txt));
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets startActivity work when context is not an Activity; CLEAR_TASK with it
        // starts the target's share screen in a fresh task.
        textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Exceptions from startActivity are not caught here and reach the caller, unlike in
        // shareImage.
        context.startActivity(textIntent);
        return true;
    }

    /*========================= 分享图片 order =========================*/
    public static boolean shareImage(Context context, String path, String text, PLATFORM platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, path, text, platform}, null, quickRedirect, true, 20226);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // One catch-all covers everything below: a null path makes new File throw, and a failing
        // startActivity is reported to ExceptionMonitor; both end in false.
        try {
            if (!isPlatformInstalled(context, platform)) { //判断是否安装了目标平台
                return false;
            }

            // The timeline target takes its caption from the Kdescription extra, while the other
            // platforms get it as EXTRA_TEXT. Both turn a null text into an empty string.
            if (platform == PLATFORM.WxTimeline) { //分享至微信朋友圈
                Intent friendIntent = new Intent();

                friendIntent.setComponent(new ComponentName(platform.packageName, platform.shareActivity));
                friendIntent.setAction(Intent.ACTION_SEND);
                friendIntent.setType("image/*");
                friendIntent.putExtra("Kdescription", null == text ? "" : text);
                friendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);

                File f = new File(path);
                // A missing file is not an error: the intent is still started, just without
                // EXTRA_STREAM.
                if (f.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On API 24 and later this flag grants the receiving app read access to
                        // the URI put in EXTRA_STREAM.
                        friendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    friendIntent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.Companion.toUri(context, f));
                }

                context.startActivity(friendIntent);
            } else {
                Intent imageIntent = new Intent();
                imageIntent.setComponent(new ComponentName(platform.packageName, platform.shareActivity));
                imageIntent.setAction(Intent.ACTION_SEND);
                imageIntent.setType("image/*");
                imageIntent.putExtra(Intent.EXTRA_TEXT, null == text ? "" : text);
                imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);

                File f = new File(path);
                // Same handling as the timeline branch: a missing file is sent without a stream.
                if (f.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    imageIntent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.Companion.toUri(context, f));
                }

                context.startActivity(imageIntent);
            }
            return true;
        } catch (Throwable e) {
            ExceptionMonitor.ensureNotReachHere(e);
        }
        return false;
    }

    /**
     * 保存图片到相册，并打开分享
     */
    public static boolean saveImageAndShare(final Activity activity, final String imagePath, final PLATFORM platform, final Handler handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, imagePath, platform, handler}, null, quickRedirect, true, 20223);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a null activity or platform is rejected here; imagePath and handler are used later
        // without checks.
        if (activity == null || platform == null) {
            return false;
        }
        // The storage explanation appears before the permission prompt and is dismissed in both
        // callbacks, so it stays up only while the request is pending.
        ExplainDialogController.INSTANCE.showExternalStorageExplain(activity);
        // The outcome arrives later through this listener, so the true returned at the end means
        // only that the request was made; results reach the caller through handler. Below API 29
        // WRITE_EXTERNAL_STORAGE is requested, and from API 29 on READ_EXTERNAL_STORAGE.
        PermissionsRequest.with(activity).request(new IPermissionRequestListener() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void onPermissionsGrant(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, quickRedirect, false, 20208).isSupported) {
                    return;
                }
                ExplainDialogController.INSTANCE.dismissExplainDialog(activity);
                // The copy is file work, so it is committed to CancelableTaskManager rather than
                // run in the callback; saveImageToAlbum returns to the main looper itself.
                CancelableTaskManager.inst().commit(new Runnable() {
                    public static ChangeQuickRedirect quickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20207).isSupported) {
                            return;
                        }
                        saveImageToAlbum(activity, imagePath, platform, handler);
                    }
                });
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, quickRedirect, false, 20209).isSupported) {
                    return;
                }
                ExplainDialogController.INSTANCE.dismissExplainDialog(activity);
                // Denial is reported as what 0 with Boolean.FALSE, the same shape copyLinkAndOpen
                // uses for a cancelled dialog.
                handler.obtainMessage(0, Boolean.FALSE).sendToTarget();
            }
        }, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);

        return true;
    }

    /**
     * Copies the image into the media store off the main thread, then opens DownloadShareActivity
     * with the platform's launch intent on the main thread.
     */
    @WorkerThread
    private static void saveImageToAlbum(final Activity activity, final String imagePath, final PLATFORM platform, final Handler handler) {
        if (PatchProxy.proxy(new Object[]{activity, imagePath, platform, handler}, null, quickRedirect, true, 20228).isSupported) {
            return;
        }
        // The album entry keeps the source file name under DCIM plus AppConfig.getDownloadDir();
        // for imagePath /x/y/pic.jpg the title is pic.jpg.
        String title = new File(imagePath).getName();
        MediaStoreUtils.copyImage(activity, imagePath, Environment.DIRECTORY_DCIM + File.separator + AppConfig.getDownloadDir(), title);
        // Starting the activity and messaging handler are posted to the main looper because this
        // method runs on a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20211).isSupported) {
                    return;
                }
                Intent intent = LaunchIntentProxy.queryLaunchIntent(activity.getPackageManager(), platform.packageName);

                // When the QZone package yields no launch intent, the QQ package's launch intent
                // is used instead; no other platform has a fallback.
                if (intent == null && PLATFORM.QZone.packageName.equals(platform.packageName)) {
                    intent = LaunchIntentProxy.queryLaunchIntent(activity.getPackageManager(), PLATFORM.QQ.packageName);
                }
                // If both lookups return null, for example while the privacy hook is on, nothing
                // is started and handler receives no message after the copy.
                if (intent != null) {
                    try {
                        DownloadShareActivity.Companion.start(activity, platform, handler, intent, true);
                        // What 1 is sent only after DownloadShareActivity.start returns without
                        // throwing; the true passed to it differs from the false used by
                        // openDownloadShare.
                        handler.obtainMessage(1).sendToTarget();
                    } catch (WindowManager.BadTokenException ex) {
                        ex.printStackTrace();
                        ExceptionMonitor.ensureNotReachHere(ex);
                    }
                }
            }
        });
    }


    /**
     * 复制链接到剪贴板，并打开分享
     */
    public static boolean copyLinkToShare(Activity activity, String link, PLATFORM platform, final Handler handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, link, platform, handler}, null, quickRedirect, true, 20224);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Always asks for the confirmation dialog; calling copyLinkAndOpen with false skips it and
        // launches at once.
        return copyLinkAndOpen(activity, link, platform, handler, true);
    }


    public static boolean copyLinkAndOpen(final Activity activity, final String link,
                                          final PLATFORM platform, final Handler handler, Boolean showCopyLinkDialog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, link, platform, handler, showCopyLinkDialog}, null, quickRedirect, true, 20225);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A finishing activity is rejected up front, since both the dialog and startActivity need
        // it alive.
        if (activity == null || activity.isFinishing() || (platform == null)) {
            return false;
        }

        ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return false;
        }
        try {
            // The link serves as both label and text of the clip; any clipboard failure returns
            // false before any app is looked up.
            cmb.setPrimaryClip(ClipData.newPlainText(link, link));
        }catch (Throwable e){
            return false;
        }

        // While the privacy hook is enabled this lookup gives null, so the link is still copied
        // but the method returns false.
        Intent intent = com.evsaria.android.share.impl.utils.LaunchIntentProxyCompat.queryLaunchIntent(activity.getPackageManager(), platform.packageName);
        if (intent == null && PLATFORM.QZone.packageName.equals(platform.packageName)) {
            intent = com.evsaria.android.share.impl.utils.LaunchIntentProxyCompat.queryLaunchIntent(activity.getPackageManager(), PLATFORM.QQ.packageName);
        }
        if (intent == null) {
            return false;
        }

        final Intent launchIntent = intent;
        // With the dialog, the target opens only from onConfirm. The caller gets what 1 once it
        // shows, what 0 with TRUE on confirm or FALSE on cancel, and what 2 on dismiss carrying
        // isConfirmed().
        if (showCopyLinkDialog) {
            new CopyLinkDialog(activity, R.string.share_with_friend_immediately) {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void initContent(ViewStub viewStub) {
                    if (PatchProxy.proxy(new Object[]{viewStub}, this, quickRedirect, false, 20212).isSupported) {
                        return;
                    }
                    // Inflates the link layout into the dialog's stub and fills its text view with
                    // the copied link.
                    viewStub.setLayoutResource(R.layout.share_copylaunch_content_linktext);
                    View content = viewStub.inflate();
                    ((TextView) content.findViewById(R.id.txt_link_content)).setText(link);
                }
                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20213).isSupported) {
                        return;
                    }
                    // setFlags replaces every flag the launch intent carried with NEW_TASK alone.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(launchIntent);
                    if(handler!=null) {
                        handler.obtainMessage(0, Boolean.TRUE).sendToTarget();
                    }
                }

                @Override
                public void dismiss() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20215).isSupported) {
                        return;
                    }
                    if(handler!=null) {
                        // What 2 goes out on each dismissal, holding TRUE only when isConfirmed()
                        // reports the confirm path, before the base dismiss runs.
                        handler.obtainMessage(2, isConfirmed() ? Boolean.TRUE: Boolean.FALSE).sendToTarget();
                    }
                    super.dismiss();
                }

                @Override
                public void cancel() {
                    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 20214).isSupported) {
                        return;
                    }
                    if(handler!=null) {
                        handler.obtainMessage(0, Boolean.FALSE).sendToTarget();
                    }
                    super.cancel();
                }
            }.show();

            if(handler!=null){
                handler.obtainMessage(1).sendToTarget();
            }
            return true;
        }else{
            // Without the dialog the app opens immediately and handler gets no message, though
            // true is still returned.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
        }
        return true;
    }

    /**
     * 直接拉起APP
     */
    public static boolean openDownloadShare(Activity activity, PLATFORM platform, final Handler handler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, platform, handler}, null, quickRedirect, true, 20219);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Activity and platform must be non-null because they are dereferenced here; the same
        // QZone-to-QQ fallback applies.
        Intent intent = com.evsaria.android.share.impl.utils.LaunchIntentProxyCompat.queryLaunchIntent(activity.getPackageManager(), platform.packageName);
        if (intent == null && PLATFORM.QZone.packageName.equals(platform.packageName)) {
            intent = com.evsaria.android.share.impl.utils.LaunchIntentProxyCompat.queryLaunchIntent(activity.getPackageManager(), PLATFORM.QQ.packageName);
        }
        if (intent == null) {
            return false;
        }

        try {
            // Only a missing launch intent yields false; true is returned even after a
            // BadTokenException is caught below.
            DownloadShareActivity.Companion.start(activity, platform, handler, intent, false);
            if(handler!=null) {
                handler.obtainMessage(1).sendToTarget();
            }
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
            ExceptionMonitor.ensureNotReachHere(ex);
        }
        return true;
    }

    /**
     * 直接拉起APP
     */
    public static void openPlatformApp(Activity activity, PLATFORM platform) {
        if (PatchProxy.proxy(new Object[]{activity, platform}, null, quickRedirect, true, 20227).isSupported) {
            return;
        }
        // Same lookup and QZone fallback as above; with no intent the method returns silently,
        // having no result to report.
        Intent intent = com.evsaria.android.share.impl.utils.LaunchIntentProxyCompat.queryLaunchIntent(activity.getPackageManager(), platform.packageName);
        if (intent == null && PLATFORM.QZone.packageName.equals(platform.packageName)) {
            intent = com.evsaria.android.share.impl.utils.LaunchIntentProxyCompat.queryLaunchIntent(activity.getPackageManager(), PLATFORM.QQ.packageName);
        }
        if (intent == null) {
            return;
        }
        // NEW_TASK replaces any flags the launch intent carried before it is started from the
        // given activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 判断目标平台是否安装
     */
    private static boolean isPlatformInstalled(Context context, PLATFORM platform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, platform}, null, quickRedirect, true, 20221);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (context == null || platform == null) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is not installed; that exception, like any
            // other, counts as not installed, and so does a null result.
            PackageInfo info = context.getPackageManager().getPackageInfo(platform.packageName, 0);
            return info != null;
        } catch (Exception ex) {
            return false;
        }
    }
}

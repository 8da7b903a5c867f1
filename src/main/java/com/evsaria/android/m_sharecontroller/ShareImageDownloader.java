/*
 * Downloads a share image into a local cache file and reports the outcome through an
 * ImageDownloadCallback. download first asks ShareImageCache, then checks a file named by the
 * URL's MD5 in the share cache dir, and only then starts an asynchronous download registered
 * through mainThreadListener. The listener can show a progress dialog with a cancel button, and on
 * success or failure dismisses it and calls onEnd before onResult. The dialog and a cancel flag
 * are shared across the callbacks through Capture holders.
 */
package com.evsaria.android.m_sharecontroller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import bolts.Capture;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.evsaria.android.i_sharecontroller.depend.ImageDownloadCallback;
import com.evsaria.android.m_sharecontroller.utils.ShareImageCache;
import com.evsaria.android.m_sharecontroller.utils.ShareUtils;
import com.evsaria.android.uikit.base.ShareDownloadView;

import java.io.File;

public class ShareImageDownloader implements com.evsaria.android.i_sharecontroller.depend.ShareImageDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public ShareImageDownloader(Context context) {
        this.context = context;
    }

    /**
     * A path is returned directly only for a cache hit, or for an existing file when a callback is
     * given; once a download starts the method returns imagePath from the first lookup, and the
     * downloaded path reaches the caller only via callback.onResult.
     */
    @Override
    public String download(final Activity activity, String imageUrl, final ImageDownloadCallback callback, final boolean showDownloadDialog) {
        // The boolean travels as a Byte of 1 or 0 in the proxy arguments; a supported redirect
        // supplies the returned path.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, imageUrl, callback, new Byte(showDownloadDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17177);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        String imagePath = ShareImageCache.getCachedImagePath(context, imageUrl);
        if (!TextUtils.isEmpty(imagePath)) {
            if (callback != null) {
                callback.onResult(imagePath, true);
            }
            return imagePath;
        }

        // Captured locals must be final, so these holders let the listener and the click handler
        // replace the dialog and flip the cancel flag.
        final Capture<ShareDownloadView> dialogHolder = new Capture<>((ShareDownloadView) null);
        final Capture<Boolean> cancelled = new Capture<>(Boolean.valueOf(false));
        // Named by the hex MD5 of the URL, so repeated requests for one URL map to one file.
        final File imageFile = new File(ShareUtils.getCacheDirPath(context), DigestUtils.md5Hex(imageUrl));

        // 文件已经在本地
        if (imageFile.exists() && callback != null) {
            callback.onResult(imageFile.getPath(), true);
            return imageFile.getPath();
        }

        // The download writes exactly to imageFile's name and parent directory and retries up to
        // three times.
        Downloader.with(context).url(imageUrl).name(imageFile.getName()).savePath(imageFile.getParent()).retryCount(3).mainThreadListener(new AbsDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(final DownloadInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 17176).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onStart();
                }
                if (showDownloadDialog) {
                    // The dialog exists only after onStart ran with showDownloadDialog true; later
                    // callbacks read it from dialogHolder.
                    dialogHolder.set(new ShareDownloadView(activity));
                    try {
                        dialogHolder.get().show();
                    } catch (Exception e) {
                        // A failing show() is reported, not thrown, and the cancel listener is
                        // still attached.
                        ExceptionMonitor.ensureNotReachHere(e);
                    }
                    dialogHolder.get().setOnCancelClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17172).isSupported) {
                                return;
                            }
                            // Cancel stops the download by its id, tells the callback, and sets
                            // the flag that stops progress updates.
                            Downloader.getInstance(context).cancel(info.getId());
                            if (callback != null) {
                                callback.onCancel();
                            }
                            cancelled.set(Boolean.valueOf(true));
                            dialogHolder.get().resetProgress();
                            dialogHolder.get().close();
                        }
                    });
                }
            }

            @Override
            public void onProgress(DownloadInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 17173).isSupported) {
                    return;
                }
                if (showDownloadDialog && !cancelled.get()) {
                    // The float cast comes before the division, so 256 of 1024 bytes gives 0.25 ×
                    // 100 = 25 rather than integer 0.
                    dialogHolder.get().setProgress((float) info.getCurBytes() / info.getTotalBytes() * 100);
                }
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 17174).isSupported) {
                    return;
                }
                if (showDownloadDialog) {
                    try {
                        dialogHolder.get().dismiss();
                    } catch (Exception e) {
                        ExceptionMonitor.ensureNotReachHere(e);
                    }
                }
                if (callback != null) {
                    callback.onEnd();
                    callback.onResult(info.getTargetFilePath(), true);
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                if (PatchProxy.proxy(new Object[]{info, e}, this, changeQuickRedirect, false, 17175).isSupported) {
                    return;
                }
                if (showDownloadDialog) {
                    try {
                        dialogHolder.get().dismiss();
                    } catch (Exception e1) {
                        ExceptionMonitor.ensureNotReachHere(e1);
                    }
                }
                if (callback != null) {
                    callback.onEnd();
                    // Failure yields a null path with success false; the exception itself is not
                    // passed on.
                    callback.onResult(null, false);
                }
            }
        }).download();

        return imagePath;
    }
}

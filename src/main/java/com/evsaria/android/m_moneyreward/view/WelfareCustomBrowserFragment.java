/*
 * Shows a web page in a browser fragment and adds four things to its base class: load-time
 * reports, APK downloads with a status banner, fullscreen custom views handed over by
 * WebChromeClient, and visibility tracking that reports how long the page was shown. The
 * superclass always holds innerPageListener, which times each load and then forwards to the
 * listener the caller set. A WebView download request goes through createDownloadListener,
 * requestApkDownload and a storage permission prompt into startDownload, and downloadListener
 * writes its progress into toastView before finishing the host activity on success, cancel or
 * failure. Visibility needs both the resumed state and the user-visible hint; onResume, onPause
 * and setUserVisibleHint all feed onUserVisibilityChanged. Most methods first offer the call to
 * PatchProxy and return its result instead when it reports isSupported.
 */
package com.evsaria.android.m_moneyreward.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.falconx.WebOffline;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.permission.PermissionsRequest;
import com.ss.android.socialbase.permission.interfaces.IPermissionRequestListener;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.i_web.IWebService;
import com.evsaria.android.i_web.page.IWebPage;
import com.evsaria.android.utils.applog.DurationCounter;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.android.web.BaseBrowserFragment;
import com.evsaria.android.web.R;
import com.evsaria.android.webui.BrowserActivity;
import com.evsaria.android.webui.DefaultBrowserFragment;
import com.evsaria.android.webui.WebUiDepend;
import com.evsaria.android.webui.cache.DependencyCache;
import com.evsaria.android.webui.cache.IImpressionProvider;
import com.evsaria.android.webui.depend.WebUiDependManager;
import com.evsaria.android.webui.track.WebViewEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself with WebPageManager in onViewCreated and unregisters in onDestroy, and handles
 * clicks on the share button.
 */
public class WelfareCustomBrowserFragment extends DefaultBrowserFragment
        implements View.OnClickListener, IWebPage {
    /**
     * Redirect handle that this class's methods pass to PatchProxy.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Holds the custom view while it is shown; it is visible only between onShowCustomView and
     * onHideCustomView.
     */
    FullscreenVideoFrame fullscreenContainer;
    /**
     * Non-null exactly while a custom view is on screen, which makes it the guard against showing
     * a second one.
     */
    View customView;
    /**
     * Callback from WebChromeClient that is told when the custom view is dismissed.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Read from the bundle_user_webview_title argument; when true, onPageTitleChanged passes page
     * titles to BrowserActivity.
     */
    boolean useWebTitle = false;
    /**
     * Banner for download status and showToast; it stays null until onViewCreated, so the download
     * callbacks check it first.
     */
    private TextView toastView;
    private boolean fullscreenEnabled = true;
    /**
     * Read from the bundle_hw_acceleration argument, defaults to true, and is returned by
     * isHwAccelerationEnabled.
     */
    private boolean hwAccelerationEnabled = true;
    /**
     * When true, onShowCustomView moves fullscreenContainer into the activity's root content view
     * so it covers the whole window, not only this fragment's area.
     */
    private boolean contentFullscreen = false;
    /**
     * Made visible only by showShareButton, and only in share mode.
     */
    private View shareButton;
    /**
     * Read from the share_mode argument; it stays false when the argument is absent.
     */
    private boolean shareMode;
    /**
     * Set once a share has been handed to WebUiDepend; together with shareMode it makes onResume
     * finish the activity when the user comes back.
     */
    private boolean finishOnResume;
    // whether page is visible to user. It can be different from fragment's visibility,
    // since it might be behind another activity object
    private boolean pageVisible = false;
    /**
     * Started when the page becomes visible and stopped when it becomes invisible; the stopped
     * duration is what gets reported.
     */
    private final DurationCounter visibleTimer = new DurationCounter();
    /**
     * 当前页面开始加载的时间，用于统计加载时长
     */
    private long pageStartTime = 0;

    /**
     * Layout slot that fullscreenContainer is moved back into when a custom view is hidden.
     */
    private ViewGroup contentContainer;
    /**
     * Listener set by the caller; innerPageListener forwards every event to it and skips it while
     * it is null.
     */
    private BaseBrowserFragment.PageLoadListener pageListener;

    /**
     * Built with this fragment's lifecycle and handed out through impressionProvider.
     */
    private final com.bytedance.article.common.impression.d impressionHelper = new com.bytedance.article.common.impression.v2.b(getLifecycle());
    /**
     * Registered in this web view's DependencyContainer, so code that looks up IImpressionProvider
     * for the web view gets impressionHelper.
     */
    private final IImpressionProvider impressionProvider = new IImpressionProvider() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public com.bytedance.article.common.impression.d getImpressionManager() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16747);
            if (result.isSupported) {
                return (com.bytedance.article.common.impression.d) result.result;
            }
            return impressionHelper;
        }
    };

    /**
     * The superclass always holds this wrapper, installed in onCreate and again in
     * setPageListener. It adds load timing around the caller's pageListener.
     */
    private final BaseBrowserFragment.PageLoadListener innerPageListener = new BaseBrowserFragment.PageLoadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(ViewGroup errorView) {
            if (PatchProxy.proxy(new Object[]{errorView}, this, changeQuickRedirect, false, 16750).isSupported) {
                return;
            }
            // elapsedRealtime is monotonic, so a change to the wall clock during a load cannot
            // distort the measured duration.
            pageStartTime = SystemClock.elapsedRealtime();
            if (pageListener != null) {
                pageListener.onPageStarted(errorView);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 16751).isSupported) {
                return;
            }
            // The guard reports each start only once, and resetting to 0 stops a later finish or
            // fail from being timed again. Example: start at 10,000 ms and finish at 10,850 ms
            // gives 850 ms reported; a second onPageFinished then skips the report.
            if (pageStartTime > 0) {
                long duration = SystemClock.elapsedRealtime() - pageStartTime;
                pageStartTime = 0;
                WebViewEventReporter.reportLoadSuccess(reportSource, getPageUrl(), duration);
            }
            if (pageListener != null) {
                pageListener.onPageFinished(url);
            }
        }

        @Override
        public void onPageFailed(ViewGroup errorView, int errorCode) {
            if (PatchProxy.proxy(new Object[]{errorView, new Integer(errorCode)}, this, changeQuickRedirect, false, 16748).isSupported) {
                return;
            }
            // Shares pageStartTime with onPageFinished, so only the first of finish or fail after
            // a start is reported.
            if (pageStartTime > 0) {
                long duration = SystemClock.elapsedRealtime() - pageStartTime;
                pageStartTime = 0;
                WebViewEventReporter.reportLoadFail(reportSource, getPageUrl(), duration);
            }
            if (pageListener != null) {
                pageListener.onPageFailed(errorView, errorCode);
            }
        }

        // A cancel neither reports nor clears pageStartTime, so a finish or fail that comes after
        // it is still timed from the original start.
        @Override
        public void onPageCanceled() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16749).isSupported) {
                return;
            }
            if (pageListener != null) {
                pageListener.onPageCanceled();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, 16770).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // browserArgs may be null; the field defaults set above then stay in effect.
        if (browserArgs != null) {
            hwAccelerationEnabled = browserArgs.getBoolean("bundle_hw_acceleration", true);
            useWebTitle = browserArgs.getBoolean("bundle_user_webview_title", false);
            shareMode = browserArgs.getBoolean("share_mode");
        }
        // Installing the wrapper here keeps load timing active even when setPageListener is never
        // called.
        super.setPageListener(innerPageListener);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain web_toast_tv, customview_layout_container, customview_layout
        // and btn_share; onViewCreated dereferences fullscreenContainer and shareButton without a
        // null check.
        return com.evsaria.android.webui.R.layout.custom_web_fragment_browser;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, quickRedirect, false, 16787).isSupported) {
            return;
        }
        // Runs first so the base class has set up its views before getWebView is used below.
        super.onViewCreated(view, savedInstanceState);
        toastView = (TextView) view.findViewById(com.evsaria.android.webui.R.id.web_toast_tv);
        contentContainer = (ViewGroup) view.findViewById(com.evsaria.android.webui.R.id.customview_layout_container);
        fullscreenContainer = (FullscreenVideoFrame) view.findViewById(com.evsaria.android.webui.R.id.customview_layout);
        fullscreenContainer.setListener(videoFrameListener);
        shareButton = view.findViewById(com.evsaria.android.webui.R.id.btn_share);
        shareButton.setOnClickListener(this);

        com.evsaria.android.i_web.manager.WebPageManager.INSTANCE.register(this);

        // register the impression provider for this page's web view
        final DependencyContainer container = DependencyCache.INSTANCE.getOrCreate(getWebView());
        if (container != null) {
            container.register(IImpressionProvider.class, impressionProvider);
        }
    }

    private void requestApkDownload(final String url, final String userAgent,
                                    final String mimeType) {
        if (PatchProxy.proxy(new Object[]{url, userAgent, mimeType}, this, quickRedirect, false, 16769).isSupported) {
            return;
        }
        // Only URLs containing ".apk" anywhere are downloaded, so a match inside a query string
        // also counts; any other download request is dropped.
        if (getActivity() == null || TextUtils.isEmpty(url) ||
                !url.contains(".apk")) {
            return;
        }

        // Asks for WRITE_EXTERNAL_STORAGE below API 29 (Q) and READ_EXTERNAL_STORAGE from Q on. A
        // grant starts the download; a denial shows a banner through showToast, which also
        // finishes the activity after 2000 ms.
        PermissionsRequest.with(getActivity()).request(new IPermissionRequestListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionsGrant(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 16761).isSupported) {
                    return;
                }
                startDownload(url);
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 16762).isSupported) {
                    return;
                }
                showToast(getString(R.string.web_save_path_not_available), 2000);
            }
        }, Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Last URL given to startDownload. onResume, onPause and the paused banner's click handler use
     * it to look up the download id, and onDestroy sets it to "".
     */
    private String downloadUrl;

    /**
     * Uses the download id for the URL to avoid a second task: if that id is already downloading,
     * only downloadListener is reattached; otherwise a new named task is queued.
     */
    private void startDownload(String downloadUrl) {
        if (PatchProxy.proxy(new Object[]{downloadUrl}, this, quickRedirect, false, 16791).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        this.downloadUrl = downloadUrl;
        int downloadId = AppDownloader.getInstance().getDownloadId(getActivity(), this.downloadUrl);
        if (Downloader.getInstance(getActivity()).isDownloading(downloadId)) {
            Downloader.getInstance(getActivity()).setMainThreadListener(downloadId, downloadListener);
        } else {
            AppTaskBuilder builder = new AppTaskBuilder(getActivity(), this.downloadUrl).mainThreadListener(downloadListener).name(resolveDownloadName(this.downloadUrl));
            AppDownloader.getInstance().addDownloadTask(builder);
        }
    }

    //构建下载名
    private String resolveDownloadName(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, 16788);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Falls back to "web_download" for an empty URL, for a strategy other than 1 or 2, when
        // the lookup throws, and when the chosen strategy returns an empty name.
        final String defaultName = "web_download";

        if (TextUtils.isEmpty(url)) {
            return defaultName;
        }

        String name = defaultName;

        try {

            WebUiDepend config = WebUiDependManager.getDepend();
            // Without a WebUiDepend the strategy is 1. Strategy 1 names the file by the MD5 hex of
            // the URL, 32 characters that stay the same for the same URL; strategy 2 derives a
            // name from the URL with the APK MIME type.
            int strategy = config != null ? config.getDownloadNameStrategy() : 1;
            if (strategy == 1) {
                name = DigestUtils.md5Hex(url);
            } else if (strategy == 2) {
                String mimeType = "application/vnd.android.package-archive";
                name = AppDownloadUtils.getValidName(url, defaultName, mimeType);
            }

        } catch (Throwable throwable) {
            // fall back to the default name
        }

        return TextUtils.isEmpty(name) ? defaultName : name;
    }

    private void finishActivity() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16792).isSupported) {
            return;
        }
        // The callbacks that call this run after a delay, when the fragment may already be
        // detached and getActivity returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Each callback returns before calling super when the activity is gone or finishing or the
     * banner does not exist, so no UI is touched after teardown.
     */
    private AbsDownloadListener downloadListener = new AbsDownloadListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 16760).isSupported) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() ||
                    toastView == null) {
                return;
            }

            super.onStart(downloadInfo);

            toastView.setText(R.string.web_start_download);
            toastView.setVisibility(View.VISIBLE);
            // Clearing the click listener stops an earlier paused banner from still responding to
            // taps.
            toastView.setOnClickListener(null);
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 16755).isSupported) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() ||
                    toastView == null) {
                return;
            }

            super.onProgress(downloadInfo);
            long currentBytes = downloadInfo.getCurBytes();
            long totalBytes = downloadInfo.getTotalBytes();
            // A total of 0 means the size is unknown; without this check the division would give
            // NaN or Infinity before the cast.
            if (totalBytes == 0) {
                return;
            }
            // Example: 3,000,000 of 12,000,000 bytes gives 0.25 * 100, shown as 25.
            int percent = (int) (currentBytes * 1.0 / totalBytes * 100);

            toastView.setText(getString(R.string.web_download_progress, percent));
            toastView.setVisibility(View.VISIBLE);
            toastView.setOnClickListener(null);
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 16756).isSupported) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() ||
                    toastView == null) {
                return;
            }

            super.onPause(downloadInfo);
            toastView.setText(R.string.web_download_pause);
            // Turns the paused banner into a tap-to-resume control: it resumes the same id when
            // the downloader allows it, and otherwise restarts from downloadUrl through
            // startDownload.
            toastView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16752).isSupported) {
                        return;
                    }
                    int downloadId = AppDownloader.getInstance().getDownloadId(getContext(), downloadUrl);
                    if (Downloader.getInstance(getContext()).canResume(downloadId)) {
                        Downloader.getInstance(getContext()).resume(downloadId);
                    } else {
                        startDownload(downloadUrl);
                    }
                }
            });
            toastView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 16758).isSupported) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() ||
                    toastView == null) {
                return;
            }

            super.onCanceled(downloadInfo);

            toastView.setText(R.string.web_download_cancel);
            toastView.setVisibility(View.VISIBLE);
            toastView.setOnClickListener(null);

            // Shows the cancel text for 1000 ms, then finishes the activity.
            uiHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16753).isSupported) {
                        return;
                    }
                    finishActivity();
                }
            }, 1000);
        }

        @Override
        public void onSuccessed(DownloadInfo downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 16757).isSupported) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() ||
                    toastView == null) {
                return;
            }

            super.onSuccessed(downloadInfo);

            toastView.setText(R.string.web_download_success);
            toastView.setVisibility(View.VISIBLE);
            toastView.setOnClickListener(null);

            // Shows the success text for 1000 ms, then finishes the activity.
            uiHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16754).isSupported) {
                        return;
                    }
                    finishActivity();
                }
            }, 1000);
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo, BaseException e) {
            if (PatchProxy.proxy(new Object[]{downloadInfo, e}, this, changeQuickRedirect, false, 16759).isSupported) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing() ||
                    toastView == null) {
                return;
            }

            super.onFailed(downloadInfo, e);

            // Goes through showToast, so the banner hides after 2000 ms and the activity finishes.
            showToast(getString(R.string.web_download_fail), 2000);
        }
    };

    /**
     * Besides showing text, this hides the banner after the delay and then finishes the host
     * activity. uiHandler comes from the superclass; when it or the banner is missing, nothing is
     * shown and nothing finishes.
     */
    private void showToast(String text, long duration) {
        if (PatchProxy.proxy(new Object[]{text, new Long(duration)}, this, quickRedirect, false, 16785).isSupported) {
            return;
        }
        if (toastView == null || uiHandler == null) {

            return;
        }

        toastView.setText(text);
        toastView.setVisibility(View.VISIBLE);

        uiHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16763).isSupported) {
                    return;
                }
                toastView.setVisibility(View.GONE);
                finishActivity();
            }
        }, duration);
    }

    @Override
    public WebView createWebView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16771);
        if (result.isSupported) {
            return (WebView) result.result;
        }
        WebView webView = super.createWebView();
        // Tagging the web view with this fragment lets code that only holds the WebView find its
        // page object.
        webView.setTag(com.evsaria.android.webui.R.id.webview_page_tag, this);
        return webView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16793).isSupported) {
            return;
        }
        super.onResume();
        // After a share was handed off, coming back to this screen closes it.
        if (shareMode && finishOnResume) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        // A download URL whose id the downloader no longer has any info for closes the activity,
        // and returning here also skips the visibility callback. If the id is still downloading,
        // the listener that onPause removed is reattached.
        if (WebUiDependManager.isDownloadEnabled()) {
            int downloadId = AppDownloader.getInstance().getDownloadId(getContext(), downloadUrl);
            DownloadInfo downloadInfo = Downloader.getInstance(getContext()).getDownloadInfo(downloadId);
            if (!TextUtils.isEmpty(downloadUrl) && downloadInfo == null) {
                finishActivity();
                return;
            } else {
                if (Downloader.getInstance(getContext()).isDownloading(downloadId)) {
                    Downloader.getInstance(getContext()).setMainThreadListener(downloadId, downloadListener);
                }
            }
        }
        // note: call user visibility callback here. The method will be called only if both
        // fragment and page are visible
        if (getUserVisibleHint()) {
            onUserVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16797).isSupported) {
            return;
        }
        super.onPause();
        // Detaches the download listener while paused so callbacks stop updating the banner;
        // onResume reattaches it.
        int downloadId = AppDownloader.getInstance().getDownloadId(getContext(), downloadUrl);
        Downloader.getInstance(getContext()).removeTaskMainListener(downloadId);
        // note: call user visibility callback here. The method will be called only if
        // webpage previous state is visible
        if (getUserVisibleHint()) {
            // Fires only when the hint was true, matching the visible call that onResume made, so
            // every start of visibleTimer is paired with a stop.
            onUserVisibilityChanged(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16778).isSupported) {
            return;
        }
        super.onDestroy();

        com.evsaria.android.i_web.manager.WebPageManager.INSTANCE.unregister(this);
        // Removes the container created in onViewCreated for this web view, so it is not kept
        // after the page is gone.
        DependencyCache.INSTANCE.remove(getWebView());
        downloadUrl = "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16798).isSupported) {
            return;
        }
        // Ignoring a repeat of the current value stops onUserVisibilityChanged from starting or
        // stopping the timer twice.
        if (isVisibleToUser == getUserVisibleHint()) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is not resumed, onResume or onPause delivers the change later.
        if (isResumed()) {
            onUserVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public boolean isBlockingNavigation() {
        // navigationEnabled comes from the superclass; navigation is blocked whenever it is false.
        return !navigationEnabled;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 16784).isSupported) {
            return;
        }
        if (v.getId() == com.evsaria.android.webui.R.id.btn_share) {
            // A disabled share button ignores the click.
            if (!shareButton.isEnabled()) {
                return;
            }

            getWebView().setVerticalScrollBarEnabled(false);

            // The share runs after 200 ms below API 23 (M) and after 50 ms from M on.
            long delayMs = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 200 : 50;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16764).isSupported) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    WebUiDepend listener = WebUiDependManager.getDepend();
                    if (listener != null) {
                        // finishOnResume is set only when a WebUiDepend took the share; the
                        // activity below is finished either way unless it is already finishing.
                        listener.shareWebPage(WelfareCustomBrowserFragment.this, getWebView());
                        finishOnResume = true;
                    }

                    // close activity if it's still opened.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }, delayMs);
        }
    }

    @Override
    public void onPageTitleChanged(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, quickRedirect, false, 16772).isSupported) {
            return;
        }
        // Skips empty titles and "about:blank", and applies only when the host is a
        // BrowserActivity.
        if (useWebTitle && hostActivity != null && !StringUtils.isEmpty(title) &&
                !TextUtils.equals(title, "about:blank") &&
                hostActivity instanceof BrowserActivity) {
            ((BrowserActivity) hostActivity).setWebTitle(title);
        }
    }

    @Override
    public BaseBrowserFragment.CustomViewHandler createCustomViewHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16789);
        if (result.isSupported) {
            return (BaseBrowserFragment.CustomViewHandler) result.result;
        }
        return new BaseBrowserFragment.CustomViewHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, 16765).isSupported) {
                    return;
                }
                // With fullscreen disabled the request is ignored and the callback is never
                // invoked.
                if (!fullscreenEnabled) {
                    return;
                }

                // While one custom view is shown, a new one is rejected at once through its own
                // callback, and the existing view stays.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                Activity activity = getActivity();
                customViewCallback = callback;
                fullscreenContainer.addView(view);
                customView = view;
                // Takes effect only if setContentFullscreen(true) was called before this point;
                // otherwise the container stays inside the fragment's layout.
                if (contentFullscreen && activity != null) {
                    moveViewToContainer((ViewGroup) activity.findViewById(android.R.id.content),
                            fullscreenContainer);
                }

                // Passes true here and false in onHideCustomView, so the orientation request is
                // undone on hide.
                UIUtils.requestOrienation(activity, true);

                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.requestFocus();
            }

            @Override
            public void onHideCustomView() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16766).isSupported) {
                    return;
                }
                // With nothing on screen, hiding only drops a stale callback.
                if (customView == null) {
                    customViewCallback = null;
                    return;
                }

                fullscreenContainer.setVisibility(View.GONE);
                fullscreenContainer.removeView(customView);

                // Undoes the move to the activity's content view; when the container never left
                // contentContainer, moveViewToContainer returns without changes.
                moveViewToContainer(contentContainer, fullscreenContainer);

                UIUtils.requestOrienation(getActivity(), false);

                customView = null;
                // WebChromeClient is notified last, after the view is removed and the orientation
                // request is undone.
                customViewCallback.onCustomViewHidden();
            }
        };
    }

    public void setContentFullscreen(boolean fullscreen) {
        // Read only in onShowCustomView, so it must be set before a custom view is shown.
        this.contentFullscreen = fullscreen;
    }

    private void moveViewToContainer(ViewGroup container, View view) {
        if (PatchProxy.proxy(new Object[]{container, view}, this, quickRedirect, false, 16794).isSupported) {
            return;
        }
        // Does nothing for a null argument or when the view already sits in the target container.
        if (view == null || container == null) {
            return;
        }
        if (view.getParent() == container) {
            return;
        }

        ViewParent parent = view.getParent();
        // A View can have only one parent, so it is detached first; addView would throw
        // IllegalStateException otherwise.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public DownloadListener createDownloadListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16796);
        if (result.isSupported) {
            return (DownloadListener) result.result;
        }
        return new DownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 16767).isSupported) {
                    return;
                }
                // When downloads are disabled, every WebView download request is dropped here.
                if (WebUiDependManager.isDownloadEnabled()) {
                    requestApkDownload(url, userAgent, mimetype);
                }
            }
        };
    }

    @Override
    public boolean isHwAccelerationEnabled() {
        return hwAccelerationEnabled;
    }

    @Override
    public void showShareButton() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16781).isSupported) {
            return;
        }
        // Outside share mode the button stays hidden.
        if (shareMode) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public WebOffline getOfflineCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16773);
        if (result.isSupported) {
            return (WebOffline) result.result;
        }
        IWebService webService = ServiceManager.getService(IWebService.class);
        // Without the web service there is no offline cache and null is returned.
        if (webService == null) {
            return null;
        }

        return webService.getOfflineCache();
    }

    @Override
    public String getJsbScheme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16779);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The JSB scheme comes from the app configuration instead of a value in this class.
        return AppConfig.getJSBScheme();
    }

    @Override
    public List<String> getSafeHosts() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 16774);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        IWebService webService = ServiceManager.getService(IWebService.class);
        // Returns an empty list instead of null when the web service is missing, so callers can
        // iterate the result.
        if (webService == null) {
            return new ArrayList<String>();
        }

        return webService.getSafeHost();
    }

    @Override
    public void setPageListener(BaseBrowserFragment.PageLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, quickRedirect, false, 16777).isSupported) {
            return;
        }
        // The superclass never holds the caller's listener directly; it always gets
        // innerPageListener, so load timing stays in place.
        pageListener = listener;
        super.setPageListener(innerPageListener);
    }

    public void onUserVisibilityChanged(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 16786).isSupported) {
            return;
        }
        // Becoming visible starts visibleTimer and sends the "visible" JS event. Becoming
        // invisible stops it, reports the duration to WebViewEventReporter and to WebUiDepend when
        // present, then sends "invisible".
        pageVisible = visible;
        if (visible) {
            visibleTimer.startCount();
            sendJsEvent("visible", (JSONObject) null);
        } else {
            long duration = visibleTimer.stopCount();
            WebViewEventReporter.reportPageDuration(reportSource, getPageUrl(), duration);

            WebUiDepend listener = WebUiDependManager.getDepend();
            if (listener != null) {
                listener.onPageStayDuration(getPageUrl(), duration);
            }
            sendJsEvent("invisible", (JSONObject) null);
        }
    }

    @Override
    public boolean isPageVisible() {
        // Reflects the last value given to onUserVisibilityChanged, which can differ from the
        // fragment's own visibility when another activity covers it.
        return pageVisible;
    }
}

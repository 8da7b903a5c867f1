/*
 * Downloads plugin archives, checks their MD5 against an expected string, renames them with a
 * minute-resolution timestamp and hands them to the plugin installer. Two download methods do
 * this: download builds a request for the same-package DownloadExecutor, while
 * doDownloadWithSocailBaseDownloader drives the downloader library with five retries. Both use the
 * same skip rule, which compares the requested version with the installed plugin's version and
 * with archives already in the download directory. Both report progress through the optional
 * monitor listener from TTModuleConfigure. The single instance keeps the Application context used
 * for configuration lookups, archive parsing and installation.
 */
package com.ss.android.saveu.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.ss.android.saveu.DownloadCode;
import com.ss.android.saveu.MiraUtils;
import com.ss.android.saveu.TTModuleConfigure;
import com.ss.android.socialbase.downloader.depend.AbsDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 插件下载入口
 */

public class PluginDownloadManager {

    private static final String TAG = "PluginDownloadManager";
    /**
     * Application context set by the constructor; it is used to look up TTModuleConfigure, to
     * parse archives through PackageManager and to install plugins.
     */
    private Context mContext;

    /**
     * 单例引用
     */
    private static volatile PluginDownloadManager sRef;

    /**
     * Double-checked locking over the volatile sRef creates one instance lazily. The context
     * argument matters only on the call that creates it; later calls return the existing instance
     * whatever context they pass.
     */
    public static PluginDownloadManager getInstance(Context context) {
        if (sRef == null) {
            synchronized (PluginDownloadManager.class) {
                if (sRef == null) {
                    sRef = new PluginDownloadManager(context);
                }
            }
        }
        return sRef;
    }

    private PluginDownloadManager(Context context) {
        // Only an Application instance passes this check, so an Activity or service context throws
        // IllegalArgumentException and the process-wide singleton holds only the application-wide
        // context.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("context should be application context");
        }
        mContext = context;
    }


    /**
     * 下载插件
     *
     * @param url              下载链接
     * @param packageName      插件包名
     * @param versionCode      版本号
     * @param md5              校验串
     * @param installNow       是否仅在wifi下下载
     * @param sub_backup_links 备用链接
     */
    public void download(final String url, final String packageName, final int versionCode,
                         final String md5, final boolean installNow, JSONArray sub_backup_links) {

        // The request saves to the shared plugin download path as "<packageName>.jar", passes
        // installNow as the Wi-Fi-only flag, and carries the backup links as given.
        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        DownloadRequest request = builder.setUrl(url)
                .setDownloadDir(MiraUtils.getPluginDownloadPath())
                .setDownloadFilename(String.format("%s.jar", packageName))
                .setOnlyWifi(installNow)
                .setBackupUrls(sub_backup_links)
                .setPackageName(packageName)
                .addDownloadInterceptor(new DownloadInterceptor() {
                    // A missing BaseAttribute counts as local version 0, so any positive
                    // versionCode for an uninstalled plugin goes on to the archive check. The
                    // result is false only when the requested version is newer and no matching
                    // archive is found. For example, installed 3 and requested 5 with no archive
                    // gives false, while a request for 3 or 2 gives true.
                    @Override
                    public boolean intercept() {

                        BaseAttribute baseAttribute = PluginPackageManager.getPluginBaseAttribute(packageName);

                        int localVersionCode = baseAttribute != null ? baseAttribute.mVersionCode : 0;
                        if (versionCode > localVersionCode) {
                            // An archive already in the download directory with this exact package
                            // and version also yields true, so a newer version fetched earlier
                            // counts as present.
                            if (isPluginDownloaded(packageName, versionCode)) {
                                return true;
                            }
                            return false;

                        }
                        return true;
                    }
                })
                .setDownloadCallback(new DownloadCallback() {

                    // onStart and onFirstStart send the same in-progress code and message and
                    // differ only in the process code, PROCESS_START versus PROCESS_FIRST_START.
                    @Override
                    public void onStart() {
                        // The monitor listener is optional; each report is skipped when it is
                        // null, while the download and install steps go on regardless.
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                                    packageName,
                                    versionCode,
                                    DownloadCode.DOWNLOAD_ING,
                                    DownloadCode.PROCESS_START,
                                    "开始下载"
                            );
                        }
                    }

                    @Override
                    public void onFirstStart() {
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                                    packageName,
                                    versionCode,
                                    DownloadCode.DOWNLOAD_ING,
                                    DownloadCode.PROCESS_FIRST_START,
                                    "开始下载"
                            );
                        }
                    }

                    // The order is MD5 check, then success report, then rename and install, so a
                    // file that fails the check is never renamed or installed.
                    @Override
                    public void onSuccess(File file) {
                        if (Logger.debug()) {
                            Logger.d(DownloadUtils.getLoggerTag("TTModuleConfigure"), "download sucess: " + packageName);
                        }
                        // The hex digest must equal md5 exactly as String.equals compares it, so
                        // an empty digest or any difference, including letter case, reports "check
                        // md5 failed".
                        String actualMd5 = DigestUtils.md5Hex(file);
                        if (TextUtils.isEmpty(actualMd5) || !actualMd5.equals(md5)) {
                            if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                                TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                                        packageName,
                                        versionCode,
                                        DownloadCode.DOWNLOAD_ERROR,
                                        DownloadCode.PROCESS_ERROR,
                                        "check md5 failed"
                                );
                            }
                            // Returning here leaves the mismatching file under its download name
                            // in the plugin directory.
                            return;
                        }

                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                                    packageName,
                                    versionCode,
                                    DownloadCode.DOWNLOAD_END,
                                    DownloadCode.PROCESS_END,
                                    "下载成功"
                            );
                        }

                        // yyyyMMddHHmm gives twelve digits down to the minute, so the archive
                        // becomes "<packageName>_<12 digits>.jar"; two successes for one package
                        // within the same minute get the same target name.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        String date = sdf.format(new Date());
                        String newName = String.format("%s_%s.jar", packageName, date);
                        File targetFile = new File(MiraUtils.getPluginDownloadPath(), newName);
                        file.renameTo(targetFile);
                        // The installer receives the renamed path; that name still contains
                        // packageName, so isPluginDownloaded can find it on a later request.
                        MiraUtils.installPlugin(mContext, packageName, targetFile.getPath());

                    }

                    // The downloader's error text e goes to the monitor as the message; the
                    // numeric code is not forwarded.
                    @Override
                    public void onFailed(int code, String e) {
                        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                            TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                                    packageName,
                                    versionCode,
                                    DownloadCode.DOWNLOAD_ERROR,
                                    DownloadCode.PROCESS_ERROR,
                                    e
                            );
                        }
                    }
                })
                .create();

        // A new executor is created for every call; network changes reach the executor only
        // through its static handleNetworkChanged.
        DownloadExecutor executor = new DownloadExecutor(mContext);
        executor.execute(request);
    }

    /**
     * Same flow as download but through the downloader library: the file is "<packageName>.jar" in
     * the plugin download path, up to five retries and the backup URL list are passed along, and
     * installNow again becomes the Wi-Fi-only flag. downloadType decides whether a verified
     * archive is installed at once (0) or only renamed (any other value).
     */
    public void doDownloadWithSocailBaseDownloader(final String url, final String packageName, final int versionCode,
                                                   final String md5, final boolean installNow,
                                                   final List<String> backUpUrls, final int downloadType) {

        // Passed as subThreadListener; besides the monitor reports, the first start and the
        // success also emit doMonitor events named "download_start" and "download_success".
        AbsDownloadListener listener = new AbsDownloadListener() {

            @Override
            public void onFirstStart(DownloadInfo info) {
                doMonitor(info.getName(), "download_start");
                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                            packageName,
                            versionCode,
                            DownloadCode.DOWNLOAD_ING,
                            DownloadCode.PROCESS_FIRST_START,
                            "开始下载"
                    );
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                            packageName,
                            versionCode,
                            DownloadCode.DOWNLOAD_ING,
                            DownloadCode.PROCESS_START,
                            "开始下载"
                    );
                }
            }

            @Override
            public void onSuccessed(DownloadInfo info) {

                // A null info ends the callback without any report, because the file location
                // comes from info.
                if (info == null) {
                    return;
                }

                Logger.d(DownloadUtils.getLoggerTag("PluginDownloadManager"), String.format("download sucess : %s", info.getName()));
                doMonitor(info.getName(), "download_success");
                // The file is located from the save path and name the library reports in info.
                File file = new File(info.getSavePath(), info.getName());
                String actualMd5 = DigestUtils.md5Hex(file);
                // Same exact-match MD5 rule as in download; a mismatch reports "check md5 failed"
                // and leaves the file unrenamed and uninstalled, although doMonitor has already
                // sent "download_success" above.
                if (TextUtils.isEmpty(actualMd5) || !actualMd5.equals(md5)) {
                    if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                        TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                                packageName,
                                versionCode,
                                DownloadCode.DOWNLOAD_ERROR,
                                DownloadCode.PROCESS_ERROR,
                                "check md5 failed"
                        );
                    }
                    return;
                }
                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                            packageName,
                            versionCode,
                            DownloadCode.DOWNLOAD_END,
                            DownloadCode.PROCESS_END,
                            "下载成功"
                    );
                    // A second report under PROCESS_DOWNLOAD_TIME carries info.getDownloadTime()
                    // as a decimal string, sent only when the listener exists, like the end
                    // report.
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                            packageName,
                            versionCode,
                            DownloadCode.DOWNLOAD_END,
                            DownloadCode.PROCESS_DOWNLOAD_TIME,
                            String.valueOf(info.getDownloadTime())
                    );
                }
                // Renaming follows the same minute-stamped "<packageName>_<yyyyMMddHHmm>.jar"
                // pattern as in download, whether or not the plugin is installed now.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                String date = sdf.format(new Date());
                String newName = String.format("%s_%s.jar", packageName, date);
                File targetFile = new File(MiraUtils.getPluginDownloadPath(), newName);
                file.renameTo(targetFile);
                // 仅普通下载立即安装
                if (downloadType == 0) {
                    MiraUtils.installPlugin(mContext, packageName, targetFile.getPath());
                }
            }

            // The failure text comes from e.getMessage(); info is not consulted.
            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getMonitorListener().onDownloadPlugin(
                            packageName,
                            versionCode,
                            DownloadCode.DOWNLOAD_ERROR,
                            DownloadCode.PROCESS_ERROR,
                            e.getMessage()
                    );
                }
            }
        };

        // Same skip rule as the interceptor in download, written against the library's interface
        // method intercepte.
        IDownloadInterceptor interceptor = new IDownloadInterceptor() {
            @Override
            public boolean intercepte() {
                BaseAttribute baseAttribute = PluginPackageManager.getPluginBaseAttribute(packageName);

                int localVersionCode = baseAttribute != null ? baseAttribute.mVersionCode : 0;
                if (versionCode > localVersionCode) {
                    if (isPluginDownloaded(packageName, versionCode)) {
                        return true;
                    }
                    return false;

                }
                return true;
            }
        };

        // Library monitor logs go to the plugin download monitor listener, a separate listener
        // from the one used for progress reports, and are dropped when it is null.
        IDownloadDepend depend = new IDownloadDepend() {
            @Override
            public void monitorLogSend(DownloadInfo info, BaseException exception, int monitorScene) {
                if (TTModuleConfigure.getInstance(mContext).getPluginDownloadMonitorListener() != null) {
                    TTModuleConfigure.getInstance(mContext).getPluginDownloadMonitorListener().onPluginStatusLogSend(
                            info, exception, monitorScene
                    );
                }
            }
        };

        Logger.d(DownloadUtils.getLoggerTag("PluginDownloadManager"), String.format("download start : %s", packageName));

        // The library is built from PluginApplication's app context rather than mContext.
        Downloader.with(PluginApplication.getAppContext())
                .url(url) //下载链接

                .name(String.format("%s.jar", packageName)) //名称
                .onlyWifi(installNow)
                .savePath(MiraUtils.getPluginDownloadPath()) //保存的文件夹
                .retryCount(5) //重试次数
                .backUpUrls(backUpUrls) //备份链接
                .subThreadListener(listener)
                .interceptor(interceptor)
                .depend(depend)
                .download();
    }

    /**
     * Turns a downloaded file name into an event label and sends it to the monitor listener's
     * onEvent with zero values and no extra data; an empty name or event sends nothing. For
     * example "com.demo.plugin.jar" becomes "com.demo.plugin" and then "com_demo_plugin".
     */
    private void doMonitor(String name, String event) {

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(event)) {
            return;
        }
        String pckName = getPackagename(name);
        // replaceAll takes a regex, so the dot is escaped; an unescaped "." would replace every
        // character.
        String label = pckName.replaceAll("\\.", "_");
        if (TTModuleConfigure.getInstance(mContext).getMonitorListener() != null) {
            TTModuleConfigure.getInstance(mContext).getMonitorListener().onEvent(mContext, label, event, 0L, 0L, null);
        }
    }

    private String getPackagename(String name) {

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // indexOf finds the first ".jar", so the cut happens there; a name without the suffix is
        // returned unchanged.
        if (name.endsWith(".jar")) {
            return name.substring(0, name.indexOf(".jar"));
        }

        return name;
    }

    /**
     * 网络改变的处理
     *
     * @param networkIsWifi 是否有wifi网络
     */
    public void handleNetworkChanged(boolean networkIsWifi) {
        // Only the static DownloadExecutor handler is told of the change; this method does nothing
        // else.
        DownloadExecutor.handleNetworkChanged(mContext, networkIsWifi);
    }


    /**
     * 检查本地是否存在同包同版本的插件
     *
     * @param packageName 包名
     * @param versionCode 版本号
     * @return true表示已下载 反之false
     */
    private boolean isPluginDownloaded(String packageName, int versionCode) {
        // Any exception, for example a missing directory, makes this return false. An archive the
        // package manager cannot parse is skipped.
        try {
            String filePath = MiraUtils.getPluginDownloadPath();
            File file = new File(filePath);
            File[] files = file.listFiles();
            for (File file1 : files) {
                // Only files whose names contain packageName as a substring are parsed, which
                // covers both "<packageName>.jar" and the renamed "<packageName>_<stamp>.jar"; a
                // name holding a longer package that starts with this one also passes this filter.
                if (file1.getName().contains(packageName)) {
                    PackageManager packageManager = mContext.getPackageManager();
                    // Parsing with flags 0 reads the archive's own package name and version code;
                    // a match needs both to equal the arguments exactly, so the name filter alone
                    // never decides the result.
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file1.getPath(), 0);
                    if (packageInfo == null) {
                        continue;
                    }
                    boolean packageResult = TextUtils.equals(packageInfo.packageName, packageName);
                    boolean versionCodeResult = (packageInfo.versionCode == versionCode);
                    if (packageResult && versionCodeResult) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}

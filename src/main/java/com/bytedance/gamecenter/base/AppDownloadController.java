/*
 * Wraps the download library for a game-center bridge. It caches one AdDownloadModel per download
 * URL, binds status listeners to TTDownloader per URL and token, starts, cancels and throttles
 * downloads, and answers download-list queries. The inner AdDownloadStatusListener forwards
 * download callbacks to a GDownloadStatusChangeListener, directly or through AppAdStatusListener,
 * and writes task records, task-group membership and latest start/finish times into
 * SharedPreferences files that the query methods read back. The controller is itself a
 * DownloadCompletedListener. On cancel it clears the records of the task group and resubscribes
 * that group's links through GameCenterBase. A URL enters adModels only through subscribe or
 * startDownload, which gates rebindAll and onCanceled.
 */
package com.bytedance.gamecenter.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.DownloadStatusChangeListener2;
import com.ss.android.download.api.download.DownloadStatusChangeListenerForInstall;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.downloadlib.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.file.DownloadFile;
import com.ss.android.socialbase.downloader.file.DownloadFileUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.gamecenter.base.model.AppDownloadInfo2;

// 封装下载
class AppDownloadController implements DownloadCompletedListener {

    /**
     * Application context from the caller. It is used for every SharedPreferences and package
     * lookup, so the controller does not hold on to the Activity it was built with.
     */
    private final Context appContext;
    /**
     * Receives every list result as gsdk.downloadListEvent. It is also handed to each
     * AppAdStatusListener when directListener is false. It is null when the single-argument
     * constructor is used.
     */
    private final DownloadEventCallback eventCallback;

    /**
     * Keyed by download URL. The first model stored for a URL stays; later subscribe or
     * startDownload calls only push their wifi choice into it. An entry leaves when its last token
     * is unsubscribed, or on destroy.
     */
    private final Map<String, AdDownloadModel> adModels;
    /**
     * URL to token to listener. Only subscribe adds entries, so every stored listener is an
     * AdDownloadStatusListener. rebindAll, resolveStatus, onCanceled and task-group resubscription
     * all read it.
     */
    private final Map<String, Map<Integer, DownloadStatusChangeListener>> listenersByUrl;
    /**
     * Holds the params of each cancel request, keyed by URL; destroy empties it.
     */
    private final Map<String, JSONObject> cancelParamsByUrl;
    /**
     * Identity hash of this controller. It stands in whenever the request data carries no token or
     * a token of 0, and it is the only token unbindAll releases.
     */
    private final int defaultToken;

    /**
     * Read once from the H5 setting need_independent_process (1 means true). When true, each
     * listener only reacts to callbacks that resolve to its own download id or package.
     */
    private boolean independentProcess;
    private final TTDownloader downloader;

    private boolean directListener;// 为true时直接使用传入的GDownloadStatusChangeListener；为false时用eventCallback包装一层
    /**
     * Main-looper handler, so list results and cancel notifications reach callers on the main
     * thread even when they were produced on a CPU task thread.
     */
    private final Handler mainHandler;
    /**
     * Read once from the H5 setting patch_apply_show_progress (1 means true). It enables patch
     * callback registration in subscribe and reroutes onWaitingDownloadCompleteHandler to
     * onPatchApplyShowProgress.
     */
    private final boolean showPatchProgress;

    /**
     * With a callback, directListener is false, so every listener this controller builds is
     * wrapped in an AppAdStatusListener that reports to the callback.
     */
    public AppDownloadController(Context context, DownloadEventCallback callback) {
        this(context, false, callback);
    }

    /**
     * Without a callback, directListener is true and the caller's GDownloadStatusChangeListener is
     * used as given.
     */
    public AppDownloadController(Context context) {
        this(context, true, null);
    }

    /**
     * Both H5 settings are read only here, so later changes to them do not reach an existing
     * controller. The completion-listener registration made here is balanced only by destroy.
     */
    public AppDownloadController(Context context, boolean directListener, DownloadEventCallback callback) {
        appContext = context.getApplicationContext();
        eventCallback = callback;
        adModels = new ConcurrentHashMap<>();
        listenersByUrl = new ConcurrentHashMap<>();
        cancelParamsByUrl = new HashMap<>();
        defaultToken = hashCode();
        independentProcess = GameCenterBase.getInstance().getH5DownloadSettings().optInt("need_independent_process", 0) == 1;
        showPatchProgress = GameCenterBase.getInstance().getH5DownloadSettings().optInt("patch_apply_show_progress", 0) == 1;

        downloader = TTDownloader.inst(appContext);
        downloader.addDownloadCompletedListener(this);
        this.directListener = directListener;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 重新绑定所有已记录的监听
    public void rebindAll(Context context) {
        // Re-binds every stored listener of every cached URL with the Activity found behind
        // context, reusing the cached model. The try around each URL keeps one failing bind from
        // stopping the rest.
        for (Map.Entry<String, AdDownloadModel> entry : adModels.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            try {
                Map<Integer, DownloadStatusChangeListener> map = listenersByUrl.get(entry.getKey());
                for (int token : map.keySet()) { // 绑定全部监听
                    DownloadStatusChangeListener listener = map.get(token);
                    downloader.bind(getActivity(context), token, listener, entry.getValue());// bind更新activity、model
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 解绑默认token的监听
    public void unbindAll() {
        // Releases only the defaultToken binding of each cached URL. Listeners bound under a
        // custom token stay bound in the downloader, and neither map is touched here.
        for (AdDownloadModel model : adModels.values()) {
            if (model != null) {
                downloader.unbind(model.getDownloadUrl(), defaultToken);
            }
        }
    }

    public void destroy() {
        // Unbinding must come before adModels is cleared, because unbindAll finds its URLs by
        // iterating adModels; clearing first would leave every binding in place.
        unbindAll();
        downloader.removeDownloadCompletedListener(this);
        adModels.clear();
        listenersByUrl.clear();
        cancelParamsByUrl.clear();
    }

    // 配置preConnect，用于提前建连
    public void configurePreconnect(Context context, AdDownloadModel model, JSONObject data) {
        // Asks the downloader to open a connection early, using the model's URL, file path and
        // headers. model must be non-null, because its headers are read without a check.
        if (context == null) {
            return;
        }
        // Each header map entry becomes an HttpHeader; a null map gives an empty list and null
        // entries are skipped.
        Map<String, String> headerMap = model.getHeaders();
        List<HttpHeader> headers = new ArrayList<>();
        if (headerMap != null) {
            for (Map.Entry<String, String> item : headerMap.entrySet()) {
                if (item != null) {
                    headers.add(new HttpHeader(item.getKey(), item.getValue()));
                }
            }
        }

        // preconnect_level selects the behaviour. 0 or any other value does nothing, 1
        // preconnects, and 2 preconnects with backup set to true, e.g. level 2 gives backup true.
        final int level = GameCenterBase.getInstance().getH5DownloadSettings().optInt("preconnect_level", 0);
        boolean backup = level == 2;

        if (level == 1 || level == 2) {
            Log.i("GAppDownloadController", "preconnect,level = " + level);
            AppDownloader.getInstance().preconnect(-1, model.getDownloadUrl(), model.getFilePath(), headers, backup, true);
        }
    }

    // 监听下载事件，不启动下载
    public void subscribe(Context context, AppDownloadInfo2 downloadInfo2, AdDownloadModel model, JSONObject data,
                          GDownloadStatusChangeListener listener, boolean canceled) {
        // Binds a listener for the model's URL without starting anything. data must be non-null,
        // since it is read for the token without a check. A second subscribe with the same URL and
        // token replaces the earlier listener in listenersByUrl.
        if (context == null) return;
        if (model == null) return;

        // cachedModel is read before the put, so on the first subscribe for a URL it is null and
        // only the incoming model is stored; on later calls the stored model keeps its identity
        // and only its wifi flag follows the new request.
        AdDownloadModel cachedModel = adModels.get(model.getDownloadUrl());
        if (cachedModel == null) {
            adModels.put(model.getDownloadUrl(), model);
        }

        // wify配置
        applyWifiSetting(context, downloadInfo2, model, cachedModel);

        // 构造监听器，如果需要监听补丁，还需要由provide注册callback
        AdDownloadStatusListener internalListener = null;
        // In the wrapped branch the listener argument is not used; AppAdStatusListener is built
        // around eventCallback instead. canceled seeds the flag that suppresses pause callbacks.
        if (directListener) {
            internalListener = new AdDownloadStatusListener(model, listener, data, canceled); // 直接监听，保持原样
        } else {
            AppAdStatusListener adListener = new AppAdStatusListener(data, model, eventCallback);// 不直接监听，需要再包一层
            internalListener = new AdDownloadStatusListener(model, adListener, data, canceled);
        }

        // The patch callback is keyed by package name and is only added when the setting is on and
        // a package name is known.
        if (showPatchProgress) {
            PatchApplyProgressProvider provider = GameCenterBase.getInstance().getPatchApplyProgressProvider();
            if (provider != null && downloadInfo2 != null && !TextUtils.isEmpty(downloadInfo2.getPkgName())) {
                provider.addCallback(downloadInfo2.getPkgName(), internalListener);
            }
        }

        // Token resolution is shared with unsubscribe so the two pair up, e.g. {"token":7} gives
        // 7, while {} or {"token":0} both give defaultToken.
        int token = data.optInt("token", defaultToken);
        if (token == 0) {
            token = defaultToken;
        }

        // getActivity may give null when context has no Activity behind it; the bind still goes
        // ahead.
        downloader.bind(getActivity(context), token, internalListener, model);// bind更新activity、model
        Log.i("GAppDownloadController", "GAppDownloadController, subscribe, addListener, token = " + token + ", url = " + model.getDownloadUrl());

        // listenersByUrl用来实现取消下载时reSubscribe
        Map<Integer, DownloadStatusChangeListener> listenerMap = listenersByUrl.get(model.getDownloadUrl());
        // The per-URL map is created on the first listener and written back every time; keeping it
        // is what lets cancel handling resubscribe the other links of a task group.
        if (listenerMap == null) {
            listenerMap = new ConcurrentHashMap<>();
        }
        listenerMap.put(token, internalListener);
        listenersByUrl.put(model.getDownloadUrl(), listenerMap);
    }

    // 启动下载
    public void startDownload(Context context, AppDownloadInfo2 downloadInfo2, AdDownloadModel model,
                              AdDownloadEventConfig adEventConfig, AdDownloadController adDownloadController, JSONObject data) {
        // Starts the download for the model. A listener is bound under defaultToken only when the
        // URL was not cached yet; otherwise the listeners already bound by subscribe receive the
        // callbacks. This listener is not added to listenersByUrl, so cancel and resubscription
        // logic never see it.
        if (context == null) return;
        if (model == null) return;

        AdDownloadModel cachedModel = adModels.get(model.getDownloadUrl());
        if (cachedModel == null) {
            adModels.put(model.getDownloadUrl(), model);

            AdDownloadStatusListener internalListener = null;
            if (directListener) {
                // With directListener the listener has no target, so its callbacks only do the
                // listener's own bookkeeping, such as the records written in onDownloadStart.
                internalListener = new AdDownloadStatusListener(model, null, data, false); // 直接监听，保持原样
            } else {
                AppAdStatusListener adListener = new AppAdStatusListener(data, model, eventCallback);// 不直接监听，需要再包一层
                internalListener = new AdDownloadStatusListener(model, adListener, data, false);
            }

            downloader.bind(getActivity(context), defaultToken, internalListener, model);// bind更新activity、model
        }

        // wify配置
        applyWifiSetting(context, downloadInfo2, model, cachedModel);
        // cachedModel here is the value read before the put, so for a URL cached just above it is
        // null and only the incoming model's wifi flag is set.
        downloader.action(model.getDownloadUrl(), model.getId(), 2, adEventConfig, adDownloadController, model);
    }

    private void applyWifiSetting(Context context, AppDownloadInfo2 downloadInfo2, AdDownloadModel model, AdDownloadModel cachedModel) {
        // A null downloadInfo2, or a needWifi value other than -1, 0 or 1, leaves both models
        // unchanged. For example, with value -1, a cached model that needs wifi and a mobile
        // connection, the new model gets needWifi true and its toast is turned off.
        if (downloadInfo2 != null) {
            int needWifi = downloadInfo2.getNeedWifi();
            switch (needWifi) { // -1 不手动修改 0不需要 1需要
                case 0:
                    model.setNeedWifi(false);
                    if (cachedModel != null) {
                        cachedModel.setNeedWifi(false);
                    }
                    break;
                case 1:
                    model.setNeedWifi(true);
                    if (cachedModel != null) {
                        cachedModel.setNeedWifi(true);
                    }
                    if (!DownloadUtils.isWifi(context)) {
                        model.setIsShowToast(false); // 非wifi环境下不弹出提示
                    }
                    break;
                case -1:
                    // Value -1 can only inherit true from the cached model; a cached false leaves
                    // the incoming model's own flag as it was.
                    if (cachedModel != null && cachedModel.isNeedWifi()) {
                        model.setNeedWifi(true);
                        if (!DownloadUtils.isWifi(context)) {
                            model.setIsShowToast(false); // 非wifi环境下不弹出提示
                        }
                    }
                    break;
            }
        }
    }

    // 取消订阅
    public void unsubscribe(AdDownloadModel model, JSONObject data) {
        // data must be non-null, because the token is read without a check; the token is resolved
        // exactly as in subscribe.
        if (model == null) {
            return;
        }

        int token = data.optInt("token", defaultToken);
        if (token == 0) {
            token = defaultToken;
        }

        downloader.unbind(model.getDownloadUrl(), token);

        // 从adModels和listenersByUrl中清理已经无效的model和listener
        Map<Integer, DownloadStatusChangeListener> listenerMap = listenersByUrl.get(model.getDownloadUrl());
        // The cached model and the URL's listener map are dropped only when the last token for the
        // URL is removed, so other subscribers keep their entries.
        if (listenerMap != null) {
            Log.i("GAppDownloadController", "GAppDownloadController, unSubscribe, remove listener, token = " + token + ", url = " + model.getDownloadUrl());
            listenerMap.remove(token);
            if (listenerMap.isEmpty()) {
                Log.i("GAppDownloadController", "GAppDownloadController, unSubscribe, clear map, url = " + model.getDownloadUrl());
                adModels.remove(model.getDownloadUrl());
                listenersByUrl.remove(model.getDownloadUrl());
            }
        }

        // The patch callback for the package is removed on each call, whatever number of tokens
        // still remain for this URL.
        if (showPatchProgress) {
            PatchApplyProgressProvider provider = GameCenterBase.getInstance().getPatchApplyProgressProvider();
            if (provider != null && !TextUtils.isEmpty(model.getPackageName())) {
                provider.removeCallback(model.getPackageName());
            }
        }

    }

    // 取消下载
    public void cancelDownload(AdDownloadModel model, JSONObject data) {
        // Records the request and cancels the download; force equal to 1 is passed as
        // onlyCancelNotification. Record cleanup and task-group resubscription follow in
        // onCanceled when the downloader reports the cancel.
        if (model == null || data == null) {
            return;
        }

        cancelParamsByUrl.put(model.getDownloadUrl(), data);
        boolean onlyCancelNotification = data.optInt("force", 0) == 1;
        downloader.cancel(model.getDownloadUrl(), onlyCancelNotification);
    }




    public void setThrottleNetSpeed2(Context context, JSONObject data) {
        // Throttles the first DownloadInfo found for download_url. throttle_net_speed defaults to
        // 0 and is passed through unchanged.
        String url = data.optString("download_url");
        List<DownloadInfo> downloadInfoList = Downloader.getInstance(context).getDownloadInfoList(url);
        if (downloadInfoList.isEmpty()) {
            return;
        }
        DownloadInfo downloadInfo = downloadInfoList.get(0);

        if (downloadInfo == null) {
            return;
        }

        long speed = data.optLong("throttle_net_speed", 0);
        Downloader.getInstance(context).setThrottleNetSpeed(downloadInfo.getId(), speed);
    }

    public void addOrder2(OrderItem item) {
        // order_download_mode 0 hands the item to the downloader's own order downloader. Any other
        // value, including the default 1 when the key is missing, goes to OrderDownloadManager.
        if (GameCenterBase.getInstance().getGameCenterSettings().optInt("order_download_mode", 1) == 0) {
            downloader.getOrderDownloader().addOrder(item);
        } else {
            OrderDownloadManager.getInstance().addOrder(item);
        }
    }

    // 查询下载列表
    public void queryDownloadList(Context context, JSONObject data, GDownloadListCallback downloadListCallback) {
        // A status of latest_download or latest_finish delegates to the single-item queries. Any
        // other status scans every stored task, prunes stale records, and keeps items whose
        // biz_type and, if given, status match. Any exception is only logged.
        try {
            JSONObject downloadList;

            String targetStatus = data.optString("status");
            String bizType = data.optString("biz_type", "");
            if (TextUtils.equals(targetStatus, "latest_download")) {
                queryLatestDownload(context, bizType, downloadListCallback);
                return;
            }
            if (TextUtils.equals(targetStatus, "latest_finish")) {
                queryLatestFinish(context, bizType, data, downloadListCallback);
                return;
            }

            downloadList = new JSONObject();
            // Keys here are either UrlKeyEncoder-encoded URLs or plain URLs, and each value is
            // JSON holding raw_data (the subscribe params) and time_stamp, as written by
            // onDownloadStart.
            SharedPreferences sp = context.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            Map<String, ?> urlEntries = sp.getAll();
            if (urlEntries == null || urlEntries.isEmpty()) {
                downloadList.putOpt("downloadList", new JSONArray());
                downloadList.putOpt("biz_type", bizType);
                sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
                return;
            }


            // Maps an encoded key back to its real URL. A plain-URL key has no mapping, so the key
            // itself is used as the URL.
            SharedPreferences shaPre = context.getSharedPreferences("sp_task_info_key_url", Context.MODE_PRIVATE);
            JSONArray listArray = new JSONArray();
            for (Map.Entry<String, ?> entry : urlEntries.entrySet()) {
                if (entry == null) {
                    continue;
                }

                String urlKey = entry.getKey();
                String storeKey = entry.getKey();
                String realUrl = shaPre.getString(urlKey, ""); // 通过map找回真实的url
                if (!TextUtils.isEmpty(realUrl)) {
                    urlKey = realUrl;
                }

                if (TextUtils.isEmpty(urlKey)) {
                    editor.remove(urlKey);
                    continue;
                }

                // Records without a native model for their URL are removed from the task store.
                NativeDownloadModel model = ModelManager.getInstance().getNativeModelByUrl(urlKey);
                if (model == null) {
                    editor.remove(storeKey);
                    continue;
                }

                DownloadInfo downloadInfo = TTDownloader.inst(context).getDownloadInfo(urlKey);
                // With no DownloadInfo, a record survives only if the app is already installed,
                // and it is reported as installed.
                String status = "";
                if (downloadInfo != null) {
                    status = resolveStatus(downloadInfo, model);
                } else { // downloadInfo 为null时，只保留已安装的任务
                    if (!ToolUtils.isInstalledApp(model)) {
                        editor.remove(storeKey);
                        continue;
                    }
                    status = "installed";
                }

                Object value = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                if (value != null) {
                    JSONObject sp2JsonObject = new JSONObject(value.toString());
                    jsonObject = sp2JsonObject.optJSONObject("raw_data");
                }
                // biz_type must match exactly; a record with no biz_type only matches a request
                // whose biz_type is empty or missing.
                if (!jsonObject.optString("biz_type", "").equals(bizType)) {
                    continue;
                }

                // An empty status keeps every resolved status; e.g. download_paused keeps only
                // records resolved to download_paused.
                if (!TextUtils.isEmpty(targetStatus) && !targetStatus.equals(status)) {
                    continue;
                }

                JSONObject item = new JSONObject();
                item.putOpt("status", status);
                if (downloadInfo != null) {
                    // need_wifi (1 or 0, from isOnlyWifi) is added to the parsed copy only; the
                    // stored string is not changed.
                    jsonObject.put("need_wifi", downloadInfo.isOnlyWifi() ? 1 : 0);
                }
                item.putOpt("appad", jsonObject);
                listArray.put(item);
            }

            // All removals gathered during the scan are written once, after the loop.
            editor.apply();
            downloadList.putOpt("downloadList", listArray);
            downloadList.putOpt("biz_type", bizType);
            sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void queryLatestDownload(Context context, String bizType, GDownloadListCallback downloadListCallback){
        // Returns the record with the newest start time for bizType from sp_latest_download_time,
        // whose keys are URL#bizType. lastIndexOf splits on the final #, so a URL that contains #
        // still parses, e.g. a key u#x#game gives URL u#x and biz game.
        try {
            JSONObject downloadList = new JSONObject();

            SharedPreferences timeSpf = context.getSharedPreferences("sp_latest_download_time", Context.MODE_PRIVATE);

            Map<String, ?> timeMap = timeSpf.getAll();
            if (timeMap == null || timeMap.isEmpty()) {
                downloadList.putOpt("downloadList", new JSONArray());
                downloadList.putOpt("biz_type", bizType);
                sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
                return;
            }

            // 遍历整个map找到biz_type为bizType且timestamp最大的那一个
            String compoundUrlKey = "";
            long curTimeStamp = 0;
            for (String key : timeMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int index = key.lastIndexOf("#");
                if (index == -1) {
                    continue;
                }
                String timestampBizType = key.substring(index + 1);
                if (!TextUtils.equals(timestampBizType, bizType)) {
                    continue;
                }
                long timeStamp = timeSpf.getLong(key, 0);
                // Only a strictly larger, non-zero timestamp replaces the current pick, so a zero
                // time never wins and the first of equal times is kept.
                if(timeStamp != 0 && timeStamp > curTimeStamp) {
                    curTimeStamp = timeStamp;
                    compoundUrlKey = key.substring(0, index);
                }
            }
            if(TextUtils.isEmpty(compoundUrlKey)) {
                downloadList.putOpt("downloadList", new JSONArray());
                downloadList.putOpt("biz_type", bizType);
                sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
                return;
            }

            SharedPreferences rawDataSpf = context.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
            // The encoded key is tried first, then the plain URL key.
            String sp2Data = rawDataSpf.getString(UrlKeyEncoder.encode(compoundUrlKey), "");
            if(TextUtils.isEmpty(sp2Data)) {
                sp2Data = rawDataSpf.getString(compoundUrlKey, "");
            }

            JSONObject result = new JSONObject(sp2Data);
            JSONObject jsonObject = result.optJSONObject("raw_data");
            JSONArray listArray = new JSONArray();
            JSONObject item = new JSONObject();
            // The status is always latest_download, whatever state the download is in now.
            item.putOpt("status", "latest_download");
            item.putOpt("appad", jsonObject);
            listArray.put(item);
            downloadList.putOpt("downloadList", listArray);
            downloadList.putOpt("biz_type", bizType);
            sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void queryLatestFinish(Context context, String bizType, JSONObject data, GDownloadListCallback downloadListCallback) {
        // Like queryLatestDownload, but reads finish times and checks each candidate of the
        // requested biz first. A key is removed when it has no DownloadInfo, when AppInstallUtils
        // reports the app installed, or when the file is missing or empty. Only surviving keys
        // compete for the newest time.
        try {
            JSONObject downloadList = new JSONObject();

            SharedPreferences sp = context.getSharedPreferences("sp_latest_finish_time", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Map<String, ?> timeMap = sp.getAll();
            if (timeMap == null || timeMap.isEmpty()) {
                downloadList.putOpt("downloadList", new JSONArray());
                downloadList.putOpt("biz_type", bizType);
                sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
                return;
            }

            // 遍历整个map找到biz_type为bizType且timestamp最大的那一个
            String compoundUrlKey = "";
            long curTimeStamp = 0;
            for (String key : timeMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int index = key.lastIndexOf("#");
                if (index == -1) {
                    continue;
                }
                String timestampBizType = key.substring(index + 1);
                if (!TextUtils.equals(timestampBizType, bizType)) {
                    continue;
                }

                String url = key.substring(0, index);

                // 需要校验已安装应用和清空了的文件
                DownloadInfo downloadInfo = TTDownloader.inst(context).getDownloadInfo(url);
                if (downloadInfo == null) {
                    editor.remove(key);
                    continue;
                }
                if (AppInstallUtils.isInstalledFromSettings(context, data, downloadInfo)) {
                    editor.remove(key);
                    continue;
                }
                if (!DownloadFileUtils.existsAndNotEmpty(new DownloadFile(downloadInfo.getSavePath(), downloadInfo.getName()))) {
                    editor.remove(key);
                    continue;
                }

                long timeStamp = sp.getLong(key, 0);
                if(timeStamp != 0 && timeStamp > curTimeStamp) {
                    curTimeStamp = timeStamp;
                    compoundUrlKey = url;
                }
            }
            // Removals are written before the empty-result check, so pruning persists even when
            // nothing is left to return.
            editor.apply();
            if(TextUtils.isEmpty(compoundUrlKey)) {
                downloadList.putOpt("downloadList", new JSONArray());
                downloadList.putOpt("biz_type", bizType);
                sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
                return;
            }

            SharedPreferences rawDataSpf = context.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
            String sp2Data = rawDataSpf.getString(UrlKeyEncoder.encode(compoundUrlKey), "");
            if(TextUtils.isEmpty(sp2Data)) {
                sp2Data = rawDataSpf.getString(compoundUrlKey, "");
            }
            JSONObject jsonObject = new JSONObject(sp2Data);
            jsonObject = jsonObject.optJSONObject("raw_data");
            JSONArray listArray = new JSONArray();
            JSONObject item = new JSONObject();
            item.putOpt("status", "latest_finish");
            item.putOpt("appad", jsonObject);
            listArray.put(item);
            downloadList.putOpt("downloadList", listArray);
            downloadList.putOpt("biz_type", bizType);
            sendCallback("gsdk.downloadListEvent", downloadList, downloadListCallback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void sendCallback(final String event, final JSONObject data, final GDownloadListCallback downloadListCallback) {
        // Both receivers get the same JSON object on the main looper; eventCallback gets it as
        // gsdk.downloadListEvent when present.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventCallback != null) {
                    eventCallback.sendEvent(event, data);
                }

                if (downloadListCallback != null) {
                    Log.i("GAppDownloadController", "sendCallback, downloadList = " + data);
                    downloadListCallback.onResult(data);
                } else {
                    Log.e("GAppDownloadController", "sendCallback, failed, downloadListCallback is null");
                }
            }
        });
    }

    private String resolveStatus(DownloadInfo downloadInfo, NativeDownloadModel model) {
        // Maps a download status code to the list status string. Codes 1 to 5, 7 and 8 give
        // download_active; -3 gives installed or download_finished, depending on install state; -1
        // gives download_failed; -2 gives download_paused. Any other code gives an empty string.
        String status = "";
        switch (downloadInfo.getStatus()) {
            // 下载进行中的各个状态
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                status = "download_active";
                break;
            case -3:
                if (ToolUtils.isInstalledApp(model)) {
                    status = "installed";
                } else {
                    status = "download_finished";
                }
                break;
            case -1:
                status = "download_failed";
                break;
            case -2:
                status = "download_paused";
                break;
            case 11:
                // Every stored listener is an AdDownloadStatusListener, which implements
                // DownloadStatusChangeListener2, so a URL with listeners yields
                // waiting_patch_apply and a URL with no or an empty map yields an empty string.
                Map<Integer, DownloadStatusChangeListener> patchListeners = listenersByUrl.get(downloadInfo.getUrl());
                if (patchListeners == null) {
                    break;
                }
                for (DownloadStatusChangeListener listener : patchListeners.values()) {
                    if (listener instanceof DownloadStatusChangeListener2) {
                        status = "waiting_patch_apply";
                    } else {
                        status = "download_active";
                    }
                }
                break;
        }
        return status;
    }

    @Override
    public void onDownloadStart(@NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig) {
        // AdDownloadStatusListener 中实现
    }

    @Override
    public void onInstalled(DownloadInfo info, String packageName) {
        // 安装后清空task_group
        if (info == null) {
            return;
        }
        // clear_task_group defaults to 1 (on). A cached model's download_finish_clear_task_group
        // of 0 can only turn it off, never on.
        boolean clearTaskGroup = GameCenterBase.getInstance().getGameCenterSettings().optInt("clear_task_group", 1) == 1;
        // 全局配置可被model的下载配置覆盖
        AdDownloadModel cachedModel = adModels.get(info.getUrl());
        if (cachedModel != null && cachedModel.getDownloadSettings() != null) {
            if (cachedModel.getDownloadSettings().optInt("download_finish_clear_task_group", 1) == 0) {
                clearTaskGroup = false;
            }
        }
        if (!clearTaskGroup) {
            return;
        }

        try {
            SharedPreferences spf = appContext.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
            // The encoded key is tried first, then the plain URL key; the blanked record is always
            // written back under the encoded key.
            String data = spf.getString(UrlKeyEncoder.encode(info.getUrl()), "");
            if(TextUtils.isEmpty(data)) {
                data = spf.getString(info.getUrl(), "");
            }
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject rawData = jsonObject.optJSONObject("raw_data");
                if (!TextUtils.isEmpty(rawData.optString("task_group", ""))) {
                    rawData.put("task_group", "");
                    spf.edit().putString(UrlKeyEncoder.encode(info.getUrl()), jsonObject.toString()).apply();// 这里直接使用apply，不需要同步
                }
            }

            // 安装后则不需要reSubscribeTaskGroup，因此删除
            SharedPreferences pre = appContext.getSharedPreferences("sp_task_group_info", Context.MODE_PRIVATE);
            // Removing the URL's task-group entry means a later cancel of this URL finds no group
            // to resubscribe.
            pre.edit().remove(info.getUrl()).apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFinished(@NonNull DownloadInfo downloadInfo, String s) {}

    @Override
    public void onDownloadFailed(@NonNull DownloadInfo downloadInfo, BaseException e, String s) {}

    // 取消下载是，重新订阅task_group内的其他任务
    @Override
    public void onCanceled(@NonNull DownloadInfo info) {
        // Only URLs cached by this controller are handled. The rest runs on a CPU task because it
        // reads SharedPreferences.
        if (!adModels.containsKey(info.getUrl())) {
            return;
        }
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pre = appContext.getSharedPreferences("sp_task_group_info", Context.MODE_PRIVATE);
                // The task group is read before the posted cancelTaskGroup calls run and delete
                // it, so the group is still known here.
                String curTaskGroup = pre.getString(info.getUrl(), "");
                Map<Integer, DownloadStatusChangeListener> listenerMap = listenersByUrl.get(info.getUrl());
                DownloadShortInfo shortInfo = new DownloadShortInfo();
                shortInfo.updateFromNewDownloadInfo(info);
                if (listenerMap != null) {
                    for (DownloadStatusChangeListener listener : listenerMap.values()) {
                        if (listener instanceof AdDownloadStatusListener) {
                            final AdDownloadStatusListener adListener = (AdDownloadStatusListener) listener;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each listener clears the group's records and reports
                                    // onCanceled followed by onIdle on the main thread.
                                    adListener.cancelTaskGroup(shortInfo, info.getUrl(), curTaskGroup);
                                }
                            });
                        }
                    }
                }
                Log.i("GAppDownloadController", "GAppDownloadController, onCanceled, reSub, curTaskGroup = " + curTaskGroup);
                // Runs on the CPU thread without waiting for the posted cancel notifications.
                // filterCurUrl is false, so the cancelled URL's own listeners are resubscribed
                // too.
                resubscribeTaskGroup(curTaskGroup, info.getUrl(), false);
            }
        });


    }

    // 将链接置为IDLE，重新订阅该链接所在task_group下的其他链接
    private void resubscribeTaskGroup(String taskGroup, String curUrl, boolean filterCurUrl) {
        // An empty group resubscribes nothing. Each listener whose params task_group equals
        // taskGroup is unsubscribed and then subscribed again through GameCenterBase with the same
        // params, listener and canceled flag. listenersByUrl is a ConcurrentHashMap, so those
        // nested calls can change it during this loop without a ConcurrentModificationException.
        if (TextUtils.isEmpty(taskGroup)) {
            return;
        }
        for (String url : listenersByUrl.keySet()) {
            if (filterCurUrl && TextUtils.equals(curUrl, url)) {
                // 过滤当前链接
                continue;
            }

            Map<Integer, DownloadStatusChangeListener> listenerMap = listenersByUrl.get(url);
            if (listenerMap == null) {
                continue;
            }
            List<DownloadStatusChangeListener> tmpList = new ArrayList<>(listenerMap.values());// 触发listener回调时，可能会取消订阅，需要复制一份列表
            for (DownloadStatusChangeListener listener : tmpList) {
                if (listener instanceof AdDownloadStatusListener) {
                    AdDownloadStatusListener adListener = (AdDownloadStatusListener) listener;
                    JSONObject params = adListener.getParams();
                    if (params == null) {
                        continue;
                    }
                    String linkTaskGroup = params.optString("task_group", "");
                    if (TextUtils.equals(linkTaskGroup, taskGroup)) { // 所在task_group
                        GameCenterBase.getInstance().unSubscribeApp(appContext, params); // 先注销
                        GDownloadStatusChangeListener gListener = adListener.getListener();
                        // Carrying the canceled flag into the new subscription keeps pause
                        // callbacks suppressed until a new download start clears it.
                        boolean canceled = adListener.isResubscribable();
                        GameCenterBase.getInstance().subscribeApp(appContext, params, gListener, canceled); // 再注册
                    }
                }
            }
        }
    }

    private static Activity getActivity(Context context) {
        // Unwraps the ContextWrapper chain until an Activity is found; an application context or a
        // non-wrapper context gives null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                break;
            }
        }

        return null;
    }

    private class AdDownloadStatusListener implements PatchApplyProgressCallback,
            DownloadStatusChangeListener2, DownloadStatusChangeListenerForInstall {

        /**
         * Per URL and token listener. It forwards download callbacks to listener and keeps the
         * task, task-group and timestamp records that the query methods read.
         */
        private final AdDownloadModel adModel;
        /**
         * May be null, as when startDownload binds with directListener true; every forwarding call
         * checks for it.
         */
        private GDownloadStatusChangeListener listener;
        /**
         * The subscription JSON; its task_group and biz_type drive the records, and the whole
         * object is stored as raw_data.
         */
        private JSONObject params;
        /**
         * Set by cancelTaskGroup and cleared on each download start; while true, paused callbacks
         * are not forwarded.
         */
        private boolean canceled;
        /**
         * Filled lazily by matchesShortInfo or matchesInfo, only in an independent process.
         */
        private DownloadInfo downloadInfo; // 独立进程下，只处理自己的下载任务

        /**
         * Set on pause and cleared on start or on the first matching active callback after a
         * pause, which then refreshes the latest-download time.
         */
        private boolean wasPaused = false;

        AdDownloadStatusListener(AdDownloadModel adModel, GDownloadStatusChangeListener listener, JSONObject params, boolean canceled) {
            this.adModel = adModel;
            // subscribe applies the wifi setting before building this listener, so an existing
            // download's onlyWifi flag overrides that choice on the model.
            DownloadInfo downloadInfo = AppDownloader.getInstance().getAppDownloadInfo(appContext, adModel.getDownloadUrl());
            if (downloadInfo != null) {
                this.adModel.setNeedWifi(downloadInfo.isOnlyWifi());
            }
            this.listener = listener;
            this.params = params;
            this.canceled = canceled;
        }

        private JSONObject getParams() {
            return params;
        }

        private GDownloadStatusChangeListener getListener() {
            return listener;
        }

        private boolean isResubscribable() {
            return canceled;
        }

        @Override
        public void onIdle() {
            // When an installed older version should be updated, onUpdate is reported in place of
            // onIdle.
            if (needsVersionUpdate()) {
                if (listener != null) {
                    listener.onUpdate();
                }
            } else {
                if (listener != null) {
                    listener.onIdle();
                }
            }
        }

        @Override
        public void onDownloadStart(@NonNull final DownloadModel model, @Nullable DownloadController downloadController) {
            // Both flags are reset before the record work is queued, so a resumed or restarted
            // download is no longer treated as cancelled or paused.
            canceled = false; // 这里必须把canceled设置为false
            wasPaused = false;

            // The SharedPreferences writes run on a CPU task, so listener.onDownloadStart below
            // can be called before they finish.
            DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(model.getDownloadUrl()) || appContext == null) {
                            return;
                        }

                        SharedPreferences sp = appContext.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
                        JSONObject dataJsonObject = new JSONObject();
                        dataJsonObject.putOpt("raw_data", params);
                        dataJsonObject.putOpt("time_stamp", System.currentTimeMillis());
                        // Stores the params as raw_data with the current time under the encoded
                        // URL key; queryDownloadList and the latest queries read it back.
                        sp.edit().putString(UrlKeyEncoder.encode(model.getDownloadUrl()), dataJsonObject.toString()).apply();

                        SharedPreferences shrPre = appContext.getSharedPreferences("sp_task_info_key_url", Context.MODE_PRIVATE);
                        shrPre.edit().putString(UrlKeyEncoder.encode(model.getDownloadUrl()), model.getDownloadUrl()).apply(); // 用于通过url key找到真实的url

                        SharedPreferences pre = appContext.getSharedPreferences("sp_task_group_info", Context.MODE_PRIVATE);
                        // 记录当前下载配置params中的task_group
                        String curTaskGroup = params.optString("task_group", "");
                        // The task group is stored under the plain URL, which is the key
                        // onCanceled and onInstalled read.
                        pre.edit().putString(model.getDownloadUrl(), curTaskGroup).apply();// 这里不需要同步写入


                        recordLatestDownload(model.getDownloadUrl());

                        // model中可以配置下载过程中不需要resub，则直接返回
                        if (model.getDownloadSettings() != null && model.getDownloadSettings().optInt("download_start_not_resubscribe", 0) != 0) {
                            return;
                        }

                        // 启动下载后，需要重新订阅该链接所在task_group下的其他链接
                        resubscribeTaskGroup(curTaskGroup, model.getDownloadUrl(), true);
                    } catch (JSONException e) {
                        Log.e("GAppDownloadController", "onDownloadStart: catch JSONException");
                    }
                }
            });

            if (listener != null) {
                listener.onDownloadStart(model, downloadController);
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
            // In an independent process, reports for another download are dropped. A resume after
            // a pause refreshes the latest-download time once.
            boolean isMatch = matchesShortInfo(downloadShortInfo);
            if (!isMatch) {
                Log.d("GAppDownloadController", "onDownloadActive: not match!!! return");
                return;
            }
            if (wasPaused) {
                recordLatestDownload(adModel.getDownloadUrl());
                wasPaused = false;
            }
            if (listener != null) {
                listener.onDownloadActive(downloadShortInfo, percent);
            }
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
            // wasPaused is set even when cancelled, so the next active callback still refreshes
            // the latest-download time.
            boolean isMatch = matchesShortInfo(downloadShortInfo);
            if (!isMatch) {
                return;
            }
            wasPaused = true;
            if (canceled) {
                Log.e("GAppDownloadController", "GAppDownloadController, onDownloadPaused, isCanceled, return");
                return;
            }
            if (listener != null) {
                Log.i("GAppDownloadController", "GAppDownloadController, onDownloadPaused");
                listener.onDownloadPaused(downloadShortInfo, percent);
            }
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
            Log.e("GAppDownloadController", "onDownloadFailed: shortInfo = " + downloadShortInfo);
            // A failure report whose status DownloadStatus still counts as downloading is ignored;
            // this callback has no independent-process filter.
            if (DownloadStatus.isDownloading(downloadShortInfo.status)) {
                Log.w("GAppDownloadController", "onDownloadFailed,  STATUS_RUNNING, return");
                return;
            }
            if (listener != null) {
                listener.onDownloadFailed(downloadShortInfo);
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo downloadShortInfo) {
            // Forwarded without any id or package filter.
            if (listener != null) {
                listener.onInstalled(downloadShortInfo);
            }
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
            // Stores the finish time under URL#biz_type in sp_latest_finish_time, which
            // queryLatestFinish reads.
            if (!matchesShortInfo(downloadShortInfo)) {
                return;
            }
            SharedPreferences sp = appContext.getSharedPreferences("sp_latest_finish_time", Context.MODE_PRIVATE);
            String bizType = params.optString("biz_type", "");
            String key = adModel.getDownloadUrl() + "#" + bizType;
            sp.edit().putLong(key, System.currentTimeMillis()).apply();

            if (listener != null) {
                listener.onDownloadFinished(downloadShortInfo);
            }
        }

        @Override
        public void onInstallFailed(DownloadShortInfo downloadShortInfo, int retryScene) {
            if (listener != null) {
                listener.onInstallFailed(downloadShortInfo, retryScene);
            }
        }

        @Override
        public void onJumpInstall(DownloadShortInfo downloadShortInfo, int errType) {
            if (listener != null) {
                listener.onJumpInstall(downloadShortInfo, errType);
            }
        }

        private boolean matchesPackage(String packageName) {
            // Outside an independent process every package matches. Otherwise a resolved
            // downloadInfo is required: an empty packageName then matches, and a non-empty one
            // must equal the download's package.
            if (!AppDownloadController.this.independentProcess) {
                return true;
            }
            if (downloadInfo == null || TextUtils.isEmpty(packageName)) {
                return downloadInfo != null;
            }
            return packageName.equals(downloadInfo.getPackageName());
        }

        private boolean matchesShortInfo(DownloadShortInfo shortInfo) {
            // Outside an independent process every callback matches. Otherwise the first callback
            // with a non-zero id resolves downloadInfo, but only if that download's URL is this
            // listener's URL. After that, ids must be equal, e.g. id 42 from another URL leaves
            // downloadInfo unset and returns false. A null shortInfo matches once downloadInfo is
            // known.
            if (!AppDownloadController.this.independentProcess) {
                return true;
            }
            if (downloadInfo == null && shortInfo != null && (int) shortInfo.id != 0) { // |downloadInfo| not intialized.
                DownloadInfo info = Downloader.getInstance(appContext).getDownloadInfo((int) shortInfo.id);
                if (info != null && TextUtils.equals(info.getUrl(), adModel.getDownloadUrl())) {
                    downloadInfo = info;
                    return true;
                }
            }
            if (downloadInfo == null) {
                return false;
            }
            return shortInfo == null || downloadInfo.getId() == shortInfo.id;
        }

        private boolean matchesInfo(DownloadInfo info) {
            // Same rule as matchesShortInfo, applied to a full DownloadInfo.
            if (!AppDownloadController.this.independentProcess) {
                return true;
            }
            if (downloadInfo == null && info != null && info.getId() != 0) { // |downloadInfo| not intialized.
                DownloadInfo found = Downloader.getInstance(appContext).getDownloadInfo(info.getId());
                if (found != null && TextUtils.equals(found.getUrl(), adModel.getDownloadUrl())) {
                    downloadInfo = found;
                    return true;
                }
            }
            if (downloadInfo == null) {
                return false;
            }
            return info == null || downloadInfo.getId() == info.getId();
        }

        private boolean needsVersionUpdate() {
            // True only when version_update is on, the model's target versionCode is positive and
            // the installed versionCode is lower, e.g. target 120 against installed 110. A package
            // that is not installed makes getPackageInfo throw, which yields false.
            JSONObject settings = GameCenterBase.getInstance().getH5DownloadSettings();
            if (settings.optInt("version_update", 0) == 0) {
                return false;
            }
            int targetVersionCode = adModel.getVersionCode();
            if (targetVersionCode <= 0) {
                return false;
            }
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(adModel.getPackageName(), 0);
                if (packageInfo != null) {
                    return targetVersionCode > packageInfo.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onWaitingDownloadCompleteHandler(DownloadInfo info) {
            boolean isMatch = matchesInfo(info);
            if (!isMatch) {
                Log.d("GAppDownloadController", "onWaitingAsyncHandler: not match!!! return");
                return;
            }

            // With patch progress shown, the waiting callback becomes onPatchApplyShowProgress
            // rather than onWaitingDownloadCompleteHandler.
            if (showPatchProgress) {
                if (listener != null) {
                    listener.onPatchApplyShowProgress(info);
                }
            } else {
                if (listener != null) {
                    listener.onWaitingDownloadCompleteHandler(info);
                }
            }

        }

        @Override
        public void onPatchApplyProgress(String packageName, float progress, float speedRatio) {
            // Calls come from the patch provider; they are dropped when the setting is off or the
            // package belongs to another download.
            if (!showPatchProgress || !matchesPackage(packageName)) {
                Log.d("GAppDownloadController", "onPatchApplyProgress: not match!!! return");
                return;
            }

            if (listener != null) {
                listener.onPatchApplyProgress(packageName, progress, speedRatio);
            }
        }

        // 清理同一task_group下的下载记录并通知取消
        public void cancelTaskGroup(DownloadShortInfo shortInfo, String curUrl, String curTaskGroup) {
            // Marks this listener cancelled, then removes every stored record whose raw_data
            // task_group equals curTaskGroup. An empty curTaskGroup matches every record without a
            // group. Each match loses its plain and encoded task keys, its key map entry, its
            // task-group entry and its latest start and finish times.
            canceled = true;

            if (!TextUtils.isEmpty(curUrl) && appContext != null) {
                SharedPreferences sp = appContext.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
                SharedPreferences spMap = appContext.getSharedPreferences("sp_task_info_key_url", Context.MODE_PRIVATE);
                SharedPreferences spTaskGroup = appContext.getSharedPreferences("sp_task_group_info", Context.MODE_PRIVATE);
                SharedPreferences spLatestDownload = appContext.getSharedPreferences("sp_latest_download_time", Context.MODE_PRIVATE);
                SharedPreferences spLatestFinish = appContext.getSharedPreferences("sp_latest_finish_time", Context.MODE_PRIVATE);

                Map<String, ?> urlEntries = sp.getAll();
                if (urlEntries != null && !urlEntries.isEmpty()) {
                    SharedPreferences.Editor editor = sp.edit();
                    SharedPreferences.Editor editorMap = spMap.edit();
                    SharedPreferences.Editor editorTaskGroup = spTaskGroup.edit();
                    SharedPreferences.Editor editorLatestDownload = spLatestDownload.edit();
                    SharedPreferences.Editor editorLatestFinish = spLatestFinish.edit();
                    for (Map.Entry<String, ?> entry : urlEntries.entrySet()) {
                        if (entry == null) continue;
                        Object value = entry.getValue();
                        if (value == null) continue;

                        JSONObject item = null;
                        try {
                            item = new JSONObject(value.toString());
                            JSONObject jsonObject = item.optJSONObject("raw_data");
                            if (TextUtils.equals(curTaskGroup, jsonObject.optString("task_group", ""))) {
                                String url = jsonObject.optString("download_url", "");
                                editor.remove(url);// 旧数据，url作为key
                                editorTaskGroup.remove(url);

                                editor.remove(UrlKeyEncoder.encode(url));

                                editorMap.remove(UrlKeyEncoder.encode(url));

                                // The biz part of the timestamp key comes from this listener's
                                // params, not from the matched record.
                                String curKey = url + "#" + params.optString("biz_type", "");
                                editorLatestDownload.remove(curKey);
                                editorLatestFinish.remove(curKey);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each of the five editors is applied once after the scan.
                    editor.apply();// 这里不需要同步
                    editorMap.apply();
                    editorTaskGroup.apply();
                    editorLatestDownload.apply();
                    editorLatestFinish.apply();
                }
            }

            // onIdle follows onCanceled, so the caller sees an idle or update state right after
            // the cancel.
            if (listener != null) {
                Log.i("GAppDownloadController", "GAppDownloadController, onCanceled");
                listener.onCanceled(shortInfo);
                onIdle();
            }
        }

        // 记录最后一次下载的时间
        private void recordLatestDownload(String url) {
            // Key is URL#biz_type in sp_latest_download_time; queryLatestDownload splits it on the
            // last # and keeps the newest time for the biz.
            SharedPreferences spLatestDownload = appContext.getSharedPreferences("sp_latest_download_time", Context.MODE_PRIVATE);
            String bizType = params.optString("biz_type", "");
            String key = url + "#" + bizType;
            spLatestDownload.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

}

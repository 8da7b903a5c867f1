/*
 * Forwards app download actions from JSON payloads to a single AppDownloadController. Each action
 * first passes its payload through handleParams, which may swap it for the cached raw_data of an
 * existing task in the same task_group. The action then builds an AppDownloadInfo2 from the
 * resulting JSON, turns it into an AdDownloadModel through DownloadModelFactory and calls the
 * matching delegate method. handleParams reads three SharedPreferences files: task info,
 * task-to-group and task-to-url. It can rewrite the first two when a cached task has expired, is
 * installed or has lost its apk.
 */
package com.bytedance.gamecenter.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.gamecenter.base.download.DownloadControllerFactory;
import com.bytedance.gamecenter.base.download.DownloadEventConfigFactory;
import com.bytedance.gamecenter.base.download.DownloadModelFactory;
import com.bytedance.gamecenter.base.model.AppDownloadInfo2;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadComponentManager;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GAppDownloader {

    /**
     * Created in the constructor and used by every action. init rebinds it to a context, release
     * unbinds everything and pause destroys it.
     */
    private final AppDownloadController delegate;

    public GAppDownloader(Context context, DownloadEventCallback eventCallback) {
        delegate = new AppDownloadController(context, eventCallback);
    }

    public GAppDownloader(Context context) {
        delegate = new AppDownloadController(context);
    }

    public void init(Context context) {
        delegate.rebindAll(context);
    }

    public void release() {
        delegate.unbindAll();
    }

    public void pause() {
        delegate.destroy();
    }

    /**
     * Only configures preconnect for the model. No download is started.
     */
    public void submitApp(Context context, JSONObject rawData) {
        if (context == null || rawData == null) {
            return;
        }

        // false skips the merge of need_wifi, force, start_toast, throttle_net_speed,
        // download_settings and auto_install. Only token and enter_from are carried over into a
        // cached payload.
        rawData = handleParams(context, rawData, false);

        AppDownloadInfo2 downloadInfo = new AppDownloadInfo2();
        downloadInfo.updateFromJson(rawData);

        final AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(context, downloadInfo);
        delegate.configurePreconnect(context, downloadModel, rawData);
    }

    public void subscribeApp(Context context, JSONObject rawData, GDownloadStatusChangeListener downloadStatusChangeListener, boolean enableNewActivity) {
        if (context == null || rawData == null) {
            return;
        }

        // Logging the same fields before and after handleParams shows whether the payload was
        // replaced by a cached task.
        Log.i("GAppDownloader", "GAppDownloader, subscribeApp, before handleParams, url = " + rawData.optString("download_url") + ", taskGroup = " + rawData.optString("task_group") + ", token = " + rawData.optInt("token") + ", needWifi = " + rawData.optInt("need_wifi"));
        rawData = handleParams(context, rawData, false);
        Log.i("GAppDownloader", "GAppDownloader, subscribeApp, after handleParams, url = " + rawData.optString("download_url") + ", taskGroup = " + rawData.optString("task_group") + ", token = " + rawData.optInt("token") + ", needWifi = " + rawData.optInt("need_wifi"));

        AppDownloadInfo2 downloadInfo = new AppDownloadInfo2();
        downloadInfo.updateFromJson(rawData);

        final AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(context, downloadInfo);
        delegate.subscribe(context, downloadInfo, downloadModel, rawData, downloadStatusChangeListener, enableNewActivity);
    }

    public void downloadApp(Context context, JSONObject rawData) {
        if (context == null || rawData == null) {
            return;
        }

        Log.i("GAppDownloader", "GAppDownloader, downloadApp, before handleParams, url = " + rawData.optString("download_url") + ", taskGroup = " + rawData.optString("task_group") + ", token = " + rawData.optInt("token") + ", needWifi = " + rawData.optInt("need_wifi"));
        // true merges the caller's need_wifi, force, start_toast, throttle_net_speed,
        // download_settings and auto_install into the cached payload, so a restart keeps the
        // caller's current choices.
        rawData = handleParams(context, rawData, true);
        Log.i("GAppDownloader", "GAppDownloader, downloadApp, after handleParams, url = " + rawData.optString("download_url") + ", taskGroup = " + rawData.optString("task_group") + ", token = " + rawData.optInt("token") + ", needWifi = " + rawData.optInt("need_wifi"));
        AppDownloadInfo2 downloadInfo = new AppDownloadInfo2();
        downloadInfo.updateFromJson(rawData);

        final AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(context, downloadInfo);
        AdDownloadEventConfig eventConfig = DownloadEventConfigFactory.createEventConfig(downloadInfo.getAdEventTag(), downloadInfo.isEventV3());
        // The third flag is true only when the H5 download settings hold add_to_download_manager
        // equal to 1. A missing key defaults to 0.
        AdDownloadController downloadController = DownloadControllerFactory.createAdDownloadController(downloadInfo.isEnableMultipleDownload(), downloadInfo.getSupportMultiple(),
                GameCenterBase.getInstance().getH5DownloadSettings().optInt("add_to_download_manager", 0) == 1);
        delegate.startDownload(context, downloadInfo, downloadModel, eventConfig, downloadController, rawData);
    }

    public void reserveApp(Context context, JSONObject rawData) {
        if (rawData == null) {
            return;
        }

        rawData = handleParams(context, rawData, false);

        AppDownloadInfo2 downloadInfo = new AppDownloadInfo2();
        downloadInfo.updateFromJson(rawData);

        AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(context, downloadInfo);
        // Unlike the other actions, this one has no context null check before handleParams. It
        // builds the model the same way and passes it to the delegate's unsubscribe.
        delegate.unsubscribe(downloadModel, rawData);
    }

    // 取消App下载
    public void cancelApp(Context context, JSONObject rawData) {
        if (rawData == null) {
            return;
        }

        // Runs the same merge as downloadApp, so the model passed on for cancellation matches the
        // task that downloadApp would have started.
        rawData = handleParams(context, rawData, true);

        AppDownloadInfo2 downloadInfo = new AppDownloadInfo2();
        downloadInfo.updateFromJson(rawData);

        AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(context, downloadInfo);
        delegate.cancelDownload(downloadModel, rawData);
    }

    // 置限速
    public void sendEvent(Context context, JSONObject rawData) {
        if (context == null || rawData == null) {
            return;
        }
        delegate.setThrottleNetSpeed2(context, rawData);

    }

    /**
     * Builds the download model from the nested download_model object, not from orderInfo itself.
     * It returns false when order_id or order_url is empty or no model is produced. bizType is the
     * constant "game", so its empty check never fails. true only means the item was handed to the
     * delegate.
     */
    public boolean addOrderDownload(Context context, JSONObject orderInfo) {
        if (orderInfo == null) {
            return false;
        }

        final String orderId = orderInfo.optString("order_id");
        final String orderUrl = orderInfo.optString("order_url");

        AppDownloadInfo2 downloadInfo = new AppDownloadInfo2();
        downloadInfo.updateFromJson(orderInfo.optJSONObject("download_model"));
        AdDownloadModel downloadModel = DownloadModelFactory.createDownloadModel(context, downloadInfo);

        final String bizType = "game";

        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(orderUrl) || downloadModel == null) {
            return false;
        }

        OrderItem orderItem = new OrderItem();
        orderItem.orderId = orderId;
        orderItem.bizType = bizType;
        orderItem.orderUrl = orderUrl;
        orderItem.eventV3 = downloadInfo.isEventV3();
        orderItem.downloadModel = downloadModel;

        delegate.addOrder2(orderItem);

        return true;
    }

    /**
     * The query runs as a CPU task on DownloadComponentManager, not on the caller's thread.
     * Results reach the caller only through the callback, which the delegate invokes.
     */
    public void runDownloadListTask(final Context context, final JSONObject params, final GDownloadListCallback callback) {
        if (context == null || params == null) {
            return;
        }
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                delegate.queryDownloadList(context, params, callback);
            }
        });
    }

    // 解析params中的task_group并设置真正的appAdInfo
    private JSONObject handleParams(Context context, JSONObject params, boolean fromCancel) {
        // Returns params unchanged unless enable_task_group is non-zero (default 1) and task_group
        // is non-empty. Otherwise it scans the cached tasks, skipping those in another group or
        // that are expired, installed or missing their apk. It returns the raw_data of the first
        // task that survives, with the caller's fields merged in. Any exception, such as a cached
        // value that is not valid JSON, ends the scan and returns params.
        try {
            final JSONObject gameCenterSettings = GameCenterBase.getInstance().getGameCenterSettings();

            //云控：是否开启任务分组功能
            if (gameCenterSettings.optInt("enable_task_group", 1) == 0) {
                return params;
            }

            String taskGroup = params.optString("task_group");
            if (TextUtils.isEmpty(taskGroup)) {
                return params;
            }

            SharedPreferences taskInfoSP = context.getSharedPreferences("sp_download_task_info", Context.MODE_PRIVATE);
            Map<String, ?> taskInfoMap = taskInfoSP.getAll();
            if (taskInfoMap == null) {
                return params;
            }

            SharedPreferences taskGroupSP = context.getSharedPreferences("sp_task_group_info", Context.MODE_PRIVATE);
            // When urlKeySP maps a task key to a url, that url replaces the key for both the group
            // lookup and the Downloader query.
            SharedPreferences urlKeySP = context.getSharedPreferences("sp_task_info_key_url", Context.MODE_PRIVATE);

            Set<? extends Map.Entry<String, ?>> entries = taskInfoMap.entrySet();
            for (Map.Entry<String, ?> entry : entries) {
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                String url = urlKeySP.getString(key, "");

                if (!TextUtils.isEmpty(url)) {
                    key = url;
                }

                String curTaskGroup = taskGroupSP.getString(key, "");
                // Entries with no group, or with a different group, are skipped without being
                // touched.
                if (TextUtils.isEmpty(curTaskGroup) || !TextUtils.equals(curTaskGroup, taskGroup)) {
                    continue;
                }

                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }

                //已经存在相同group的taskInfo
                JSONObject curTaskInfoJson = new JSONObject(value.toString());
                JSONObject curAppAdInfoJson = curTaskInfoJson.optJSONObject("raw_data");

                //判断taskGroup是否超时，gameCenterSettings中包含超时时间
                JSONObject downloadSettings = params.optJSONObject("download_settings");
                // With no download_settings in params, the expiry check stays on (value 1).
                int checkTaskGroupExpire = downloadSettings != null ? downloadSettings.optInt("check_task_group_expire", 1) : 1;
                if (checkTaskGroupExpire == 1) {
                    // With the default of 24 hours this is 24 × 3,600,000 = 86,400,000 ms.
                    long validTime = gameCenterSettings.optInt("task_group_valid_hour", 24) * 60 * 60 * 1000;

                    long timeStamp = curTaskInfoJson.optLong("time_stamp");
                    // A task whose time_stamp is missing reads as 0, so it is always older than
                    // validTime and is treated as expired. Its group mapping is then removed, so
                    // later calls no longer match it to this group.
                    if (System.currentTimeMillis() - timeStamp > validTime) {
                        //taskGroup过期，清除相关缓存，continue

                        String origin_key = UrlKeyEncoder.encode(key);
                        // 保存最新信息到sp_download_task_info中
                        taskInfoSP.edit().putString(origin_key, curTaskInfoJson.toString()).apply();
                        taskGroupSP.edit().remove(key).apply();
                        Log.i("GAppDownloader", "GAppDownloader, handleParams, url = " + key + ", task_group invalid, continue");
                        continue;
                    }
                }

                // The first record the Downloader returns for the key is used. An empty list
                // leaves downloadInfo null, so the apk check below is skipped.
                List<DownloadInfo> downloadInfoList = Downloader.getInstance(context).getDownloadInfoList(key);
                DownloadInfo downloadInfo = null;
                if (!downloadInfoList.isEmpty()) {
                    downloadInfo = downloadInfoList.get(0);
                }

                //判断该app是否已经安装，如果安装，则清空相关缓存，continue
                if (AppInstallUtils.isInstalledFromSettings(context, params, downloadInfo)
                        && (downloadSettings != null ? downloadSettings.optInt("download_finish_clear_task_group", 1) : 1) == 1) {
                    // Reached when the app counts as installed and
                    // download_finish_clear_task_group is 1 (the default). The task stays in task
                    // info under its encoded key but leaves the group.
                    String origin_key = UrlKeyEncoder.encode(key);
                    // 保存最新信息到sp_download_task_info中
                    taskInfoSP.edit().putString(origin_key, curTaskInfoJson.toString()).apply();
                    taskGroupSP.edit().remove(key).apply();
                    Log.i("GAppDownloader", "GAppDownloader, handleParams, url = " + key + ", app installed, continue");
                    continue;
                }

                //判断apk文件是否存在，如果不存在，则清除相关缓存，continue
                if (gameCenterSettings.optInt("task_group_apk_not_exist", 1) == 1 && downloadInfo != null) {
                    // This catches a record that claims completion but has no file. For example,
                    // curBytes = totalBytes = 50 MB while isFileDownloaded is false. A record with
                    // 0 bytes is never treated this way.
                    if (downloadInfo.getCurBytes() != 0 && (downloadInfo.getCurBytes() == downloadInfo.getTotalBytes() && !DownloadUtils.isFileDownloaded(downloadInfo))) {
                        String origin_key = UrlKeyEncoder.encode(key);
                        // 保存最新信息到sp_download_task_info中
                        taskInfoSP.edit().putString(origin_key, curTaskInfoJson.toString()).apply();
                        taskGroupSP.edit().remove(key).apply();
                        Log.i("GAppDownloader", "GAppDownloader, handleParams, url = " + key + ", app not exist, continue");
                        continue;
                    }
                }

                // For each field, the caller's value wins when present and the cached value is the
                // fallback. auto_install falls back to 1 when neither side has it.
                if (fromCancel) {
                    //合并params和appAdInfo
                    curAppAdInfoJson.put("need_wifi", params.optInt("need_wifi", curAppAdInfoJson.optInt("need_wifi")));
                    curAppAdInfoJson.put("force", params.optInt("force", curAppAdInfoJson.optInt("force")));
                    curAppAdInfoJson.put("start_toast", params.optString("start_toast", curAppAdInfoJson.optString("start_toast")));
                    curAppAdInfoJson.put("throttle_net_speed", params.optLong("throttle_net_speed", curAppAdInfoJson.optLong("throttle_net_speed")));
                    //driverParams允许修改downloadSettings
                    JSONObject paramsDownloadSettings = params.optJSONObject("download_settings");
                    if (paramsDownloadSettings != null) {
                        curAppAdInfoJson.put("download_settings", paramsDownloadSettings);
                    }
                    curAppAdInfoJson.put("auto_install", params.optInt("auto_install", curAppAdInfoJson.optInt("auto_install", 1)));
                }

                // When only the cached payload has a token, it is overwritten with 0. For example,
                // cached 7 with no token in params gives 0.
                if (params.has("token") || curAppAdInfoJson.has("token")) {
                    curAppAdInfoJson.put("token", params.optInt("token", 0));
                }


                //允许修改enter_from, 默认为空
                final String enterFrom = params.optString("enter_from", "");

                // enter_from is written both to extra and to extra.dygame_info, and either object
                // is created if it is missing.
                if (!TextUtils.isEmpty(enterFrom)) {
                    JSONObject extra = curAppAdInfoJson.optJSONObject("extra");
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    extra.put("enter_from", enterFrom);
                    JSONObject dygameInfo = extra.optJSONObject("dygame_info");
                    if (dygameInfo == null) {
                        dygameInfo = new JSONObject();
                    }
                    dygameInfo.put("enter_from", enterFrom);
                    extra.put("dygame_info", dygameInfo);
                    curAppAdInfoJson.put("extra", extra);
                }

                Log.i("GAppDownloader", "GAppDownloader, handleParams, url = " + key + ", return appAdInfo");
                // If several cached tasks share the group, the one returned depends on the
                // iteration order of the getAll map.
                return curAppAdInfoJson;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return params;
    }
}

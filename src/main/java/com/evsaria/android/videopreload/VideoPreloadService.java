/*
 * Wraps the TTVideoEngine data loader in a process-wide singleton that configures, starts and
 * feeds a video preload cache. init copies engine settings from a PreloadConfig and prepares a
 * cache directory. startDataLoader starts the loader only once that directory is ready, and the
 * resulting isDataLoaderStarted flag gates the vid-based add, stop and close calls.
 * setVideoApiParser installs the listener and network client that the engine calls for fetch URLs,
 * auth headers and network responses, and to report logs. Preload tasks come from a vid with
 * optional video model JSON, from a prepared model JSON or from a URL list, and a per-vid
 * cache-hit time map is kept alongside.
 */
package com.evsaria.android.videopreload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.bytedance.apm.ApmAgent;
import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.DataLoaderListener;
import com.ss.ttvideoengine.PreloaderURLItem;
import com.ss.ttvideoengine.PreloaderVidItem;
import com.ss.ttvideoengine.PreloaderVideoModelItem;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.DataLoaderCDNLog;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_preload.EventReporter;
import com.evsaria.android.i_preload.IVideoPreloadService;
import com.evsaria.android.i_preload.VideoApiParser;
import com.evsaria.android.i_preload.PreloadConfig;
import com.evsaria.android.i_supplayer.NetworkCallback;
import com.evsaria.android.i_supplayer.VideoNetworkClient;
import com.evsaria.android.i_supplayer.SupPlayerUtils;
import com.evsaria.android.i_supplayer.thread.utils.SuperResolutionManager;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.ttvideoplayer.TTVideoEnginePlayer;
import com.evsaria.android.ttvideoplayer.VideoResolutionManager;
import com.evsaria.android.utils.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoPreloadService implements IVideoPreloadService {
    /**
     * Created eagerly when the class loads, so the constructor's account service lookup runs once,
     * before any caller can reach getInstance.
     */
    private static VideoPreloadService Instance = new VideoPreloadService();
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LIBRARY_NAME = "avmdl";
    private static final String PKN_VIDEO_DATA_LOADER = "com.evsaria.android.module.videodataloaderso";
    private PreloadConfig mPreloadConfig;
    private EventReporter eventReporter;
    /**
     * Set only by startDataLoader after a start call that did not throw; addTaskDataLoader,
     * stopTaskDataLoader and closeDataLoader do nothing while it is false.
     */
    private boolean isDataLoaderStarted = false;
    private boolean isTTPreloadStarted = false;
    /**
     * Becomes true only after the cache directory exists and its path has been handed to the
     * engine; startDataLoader refuses to start without it.
     */
    private boolean ensureDataLoaderDir = false;
    private Context mContext;
    private IAccountService accountService;
    /**
     * key: videoId
     */
    private HashMap<String, Long> mCacheHitInfos = new HashMap<>();

    public static VideoPreloadService getInstance() {
        return Instance;
    }

    private VideoPreloadService() {
        accountService = ServiceManager.getService(IAccountService.class);
    }

    @Override
    public boolean isVideoDataLoaderPluginInstalled() {
        return PluginPackageManager.checkPluginInstalled(PKN_VIDEO_DATA_LOADER);
    }

    @Override
    public boolean loadDataLoaderLibrary() {
        // Both values stay at their defaults when loading throws, so the report and log below
        // still run and false is returned.
        boolean result = false;
        Exception exception = null;
        try {
            result = PluginLibraryLoader.loadLibrary(PKN_VIDEO_DATA_LOADER, LIBRARY_NAME);
        } catch (Exception e) {
            exception = e;
        }
        if (eventReporter != null) {
            eventReporter.report("VideoPreload", "DataLoader LibraryLoad result = " + result, exception);
        }
        // When no exception occurred, Log.getStackTraceString(null) yields an empty string, so the
        // trace part of the message is blank.
        Logger.i("VideoPreload", "DataLoader LibraryLoad result = " + result + " trace = " + Log.getStackTraceString(exception));
        return result;
    }

    @Override
    public void init(Context context, PreloadConfig preloadConfig) {
        // Keeps the application context rather than the caller's, since it is reused later by
        // startDataLoader and by the listener's log forwarding.
        mContext = context.getApplicationContext();
        mPreloadConfig = preloadConfig;
        initDataLoader(preloadConfig, context);
    }

    public void initDataLoader(PreloadConfig preloadConfig, Context context) {
        // Resolves to 1 when getIoManagerEnable() is 1, or when it is 2 and SuperResolutionManager
        // reports a high CDN; for example, 2 without a high CDN gives 0, and any other value gives
        // 0.
        TTVideoEngine.setIntValue(1150,(preloadConfig.getIoManagerEnable()==1 || (preloadConfig.getIoManagerEnable()==2&& SuperResolutionManager.INSTANCE.isHighCdn())) ?1 :0);
        TTVideoEngine.setStringValue(1506, preloadConfig.getIoUA1());
        TTVideoEngine.setStringValue(1507, preloadConfig.getIoUA2());
        TTVideoEngine.setStringValue(1508, preloadConfig.getIoUA3());
        TTVideoEngine.setAlgorithmJson(31001,preloadConfig.getIoSplitJson());//动态切割策略json
        TTVideoEngine.setAlgorithmJson(31004,preloadConfig.getIoSafeLevelJson()); //动态安全线策略json

        TTVideoEngine.setIntValue(1, preloadConfig.getMaxCacheSize());
        TTVideoEngine.setIntValue(3, preloadConfig.getDataLoaderOpenTimeout());
        TTVideoEngine.setIntValue(2, preloadConfig.getDataLoaderRWTimeout());
        TTVideoEngine.setIntValue(4, preloadConfig.getDataLoaderRetryCount());
        TTVideoEngine.setIntValue(50, preloadConfig.isCloseFileCache());
        TTVideoEngine.setIntValue(5, preloadConfig.getLoaderType());
        TTVideoEngine.setIntValue(63, preloadConfig.getMaxIpCount());
        TTVideoEngine.setIntValue(64, preloadConfig.getEnableIpBucket());
        TTVideoEngine.setIntValue(65, preloadConfig.getErrorStateTrustTime());
        TTVideoEngine.setIntValue(61, preloadConfig.getHeartBeatInterval());

        // The whole group below is applied only when a custom httpDNS domain is configured; with
        // an empty domain the engine keeps its own defaults for these keys.
        if (!TextUtils.isEmpty(preloadConfig.getOurHttpDNSDomain())) {
            TTVideoEngine.setIntValue(104, 1); //开启 httpDNS 接口
            TTVideoEngine.setIntValue(7, 1); //开启 https 接口
            TTVideoEngine.setIntValue(8, 1); //开启 http2 接口
            TTVideoEngine.setIntValue(91, 0); //关闭启动视频播放时网络请求获取 profilleunit 设置
            TTVideoEngine.setIntValue(90, 2); //VQMS 算法设置
            TTVideoEngine.setStringValue(107, preloadConfig.getOurHttpDNSDomain());//自己的httpDNS服务地址
            TTVideoEngine.setIntValue(92,  1); //开启视频云平台预加载的设置
        }
        if (preloadConfig.getUseNativeMDL()) { //使用原生的MDL来支持
            TTVideoEngine.setIntValue(1005, 1);
        }
        TTVideoEngine.setIntValue(1117, 1);  //打开 CDN 命中日志上报
        TTVideoEngine.setIntValue(15, preloadConfig.getNeedLoadP2P());
        TTVideoEngine.setStringValue(1500, preloadConfig.getMdlExtensionOpts());
        TTVideoEngine.setStringValue(1106, preloadConfig.getVdpABTestId());
        TTVideoEngine.setStringValue(1107, preloadConfig.getVdpABGroupId());
        //缓存目录
        ensureDataLoaderDir(context);
        DataLoaderHelper.getDataLoader().setBackUpIP(preloadConfig.getDnsBackupUrl(), preloadConfig.getDnsBackupIP());
    }

    @Override
    public void setEventReporter(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    private void ensureDataLoaderDir(Context context) {
        try {
            String filePath = null;
            // Prefers external cache storage and falls back to the internal cache dir; if both are
            // null, the path stays null, nothing is set and the flag keeps its previous value.
            File externalCacheDir = context.getExternalCacheDir();
            if(externalCacheDir != null) {
                filePath = externalCacheDir.getPath();
            }else {
                File cacheDir = context.getCacheDir();
                if(cacheDir != null) {
                    filePath = cacheDir.getPath();
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.charAt(filePath.length() - 1) == '／'){
                    filePath = filePath + "dataloader";
                } else {
                    // For example, a cache path of "/a/cache" becomes "/a/cache/dataloader".
                    filePath = filePath + "/dataloader";
                }

                File dir = new File(filePath);
                // The flag is set only when the directory already exists or was just created; a
                // failed mkdirs leaves both the engine path and the flag untouched.
                if(dir.exists() || dir.mkdirs()) {
                    TTVideoEngine.setStringValue(0, dir.getAbsolutePath());
                    ensureDataLoaderDir = true;
                }
            }
        } catch (Exception e) {
            // Any exception while resolving or creating the directory clears the flag, which keeps
            // startDataLoader from starting the loader.
            ensureDataLoaderDir = false;
            Logger.e("VideoPreload", e.getMessage());
        }
    }

    /**
     * Installs both engine callbacks together; without the network client, the engine has no route
     * to the supplied VideoNetworkClient for its requests.
     */
    @Override
    public void setVideoApiParser(final VideoApiParser videoApiParser,
                                  final VideoNetworkClient videoNetworkClient) {
        setDataLoaderApiParser(videoApiParser);
        setDataLoaderNetworkClient(videoNetworkClient);
    }

    private void setDataLoaderApiParser(final VideoApiParser videoApiParser) {
        TTVideoEngine.setDataLoaderListener(new DataLoaderListener() {
            @Override
            public String apiStringForFetchVideoModel(Map<String, String> params,
                                                      String videoId, Resolution resolution) {
                // Delegates URL building to the supplied parser with the vid and engine
                // parameters; the requested resolution is not passed on.
                return videoApiParser.parse(videoId, params);
            }

            @Override
            public String authStringForFetchVideoModel(String url, Resolution resolution) {
                return null;
            }

            @Override
            public void dataLoaderError(String args, int errorType, com.ss.ttvideoengine.utils.Error error) {
                Logger.w("VideoPreload", "dataLoaderError vid = " + args + "errorType = " + errorType + " error = " + error);
            }

            @Override
            public void onNotify(final int what, final long code, final long parameter, final String info) {
                Logger.d("VideoPreload", "onNotify what = " + what + " code = " + code + " parameter = " + parameter + " info = " + info);
            }

            @Override
            public void onLogInfo(int what, String logType, JSONObject log) {
                // Null logs are dropped before logging, so only real payloads reach the app log
                // service.
                if (log == null) {
                    return;
                }
                Logger.d("VideoPreload", "DataLoaderHelper onLogInfo what = " + what + " logType = " + logType + " log = " + log);
                if (AppLogService.get() != null) {
                    AppLogService.get().recordMiscLog(mContext, logType, log);
                }
            }

            @Override
            public void onTaskProgress(DataLoaderHelper.DataLoaderTaskProgressInfo progressInfo) {
                if (progressInfo == null) {
                    return;
                }
                Logger.d("VideoPreload", "onTaskProgress progressInfo vid = " + progressInfo.mVideoId + " mLocalFilePath = " + progressInfo.mLocalFilePath + " mMediaSize = " + progressInfo.mMediaSize + " mCacheSizeFromZero = " + progressInfo.mCacheSizeFromZero + " mResolution = " + progressInfo.mResolution);
            }

            @Override
            public boolean loadLibrary(String name) {
                Logger.d("VideoPreload", "DataLoaderListener loadLibrary libraryName = " + name);
                // Returns true after only logging the name, without loading anything here.
                return true;
            }

            @Override
            public String getCheckSumInfo(String url) {
                return null;
            }

            @Override
            public void onLogInfoToMonitor(int what, String logType, JSONObject log) {

            }

            @Override
            public void onNotifyCDNLog(JSONObject obj) {

            }

            @Override
            public void onNotifyCDNLog(DataLoaderCDNLog dataLoaderCDNLog) {

            }

            @Override
            public void onLoadProgress(DataLoaderHelper.DataLoaderTaskLoadProgress progressInfo) {

            }

            @Override
            public HashMap<String, String> getCustomHttpHeaders(String url) {
                // No auth headers are attached for a null or empty URL or when no account service
                // was found.
                if (url == null || url.isEmpty() || accountService == null) {
                    return null;
                }
                Map<String, String> header = accountService.getAuthTokenMap(url);
                // The cookie is added only when the account service returned at least one token,
                // so a URL without tokens gets no headers at all.
                if (header == null || header.isEmpty()) {
                    return null;
                }
                String cookie = CookieManager.getInstance().getCookie(url);
                header.put("cookie", cookie);
                // Copied into a HashMap because the listener must return that concrete type while
                // getAuthTokenMap returns a plain Map.
                return new HashMap<>(header);
            }
        });
    }

    private void setDataLoaderNetworkClient(final VideoNetworkClient videoNetworkClient) {
        TTVideoEngine.setDataLoaderNetworkClient(new TTVNetClient() {
            @Override
            public void startTask(String url, Map<String, String> params, CompletionListener listener) {
                videoNetworkClient.request(url, params, new NetworkCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObj, int code, String message) {
                        // Every response is forwarded with an Error object that carries the
                        // callback's code and message under an empty domain string.
                        listener.onCompletion(jsonObj, new com.ss.ttvideoengine.utils.Error("", code, message));
                    }
                });
            }
        });
    }

    @Override
    public void startDataLoader() {
        Logger.d("VideoPreload", "VideoPreloadService startDataLoader");
        try {
            // If the cache directory was never prepared, nothing is started and
            // isDataLoaderStarted keeps its value, so later vid-based tasks are skipped with a
            // warning.
            if (ensureDataLoaderDir) {
                TTVideoEngine.startDataLoader(mContext);
                isDataLoaderStarted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (eventReporter != null) {
                eventReporter.report("VideoPreload", "DataLoader start failed ", e);
            }
            // A failed start clears the flag, reports through eventReporter when one is set, and
            // sends an APM status event holding the exception message.
            isDataLoaderStarted = false;
            try {
                JSONObject errorExtraData = new JSONObject();
                errorExtraData.putOpt("err", e.getMessage());
                ApmAgent.monitorStatusAndEvent("BDS_VIDEO_PRELOAD_ERROR", 1, null, null, errorExtraData);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void addTaskDataLoader(String vid, String videoModelStr, int resolutionCode, boolean ignoreCache, boolean isDashEnabled, boolean isTT, int preloadSizeByte) {
        Logger.d("VideoPreload", " addTaskDataLoader isDataLoaderStarted = " + isDataLoaderStarted + " vid = " + vid + " resolution = " + SupPlayerUtils.resolutionHelper.getResolutionName(resolutionCode));
        if (!isDataLoaderStarted) {
            Logger.w("VideoPreload", "isDataLoaderStarted = false !");
            return;
        }
        // The byte size goes into the preloadDuration parameter, and ignoreCache goes into
        // cacheEnable.
        addTaskDataLoaderInner(vid, videoModelStr, resolutionCode, ignoreCache, isDashEnabled, isTT, preloadSizeByte);
    }

    private void asyncAddTaskDataLoaderInner(final String vid, final String videoModelStr, final int resolutionCode, final boolean ignoreCache, final boolean isTT) {
        TTExecutors.getCPUThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                addTaskDataLoaderInner(vid, videoModelStr, resolutionCode, ignoreCache, false, isTT, 0);
            }
        });
    }

    /**
     * Takes one of three paths: a parsed model without isTT becomes a PreloaderVideoModelItem, a
     * parsed model with isTT goes to the model-based addTask, and with no model it falls back to a
     * vid-only task.
     */
    private void addTaskDataLoaderInner(String cacheVideoId, String tttPlayBackId, int resolutionCode, boolean cacheEnable, boolean isDashEnabled, boolean isTT, int preloadDuration) {
        Resolution resolution = VideoResolutionManager.INSTANCE.toResolution(resolutionCode);
        VideoModel videoModel = null;
        try {
            if (!TextUtils.isEmpty(tttPlayBackId)) {
                //如果有videoModel
                videoModel = VideoResolutionManager.INSTANCE.parseVideoModel(tttPlayBackId, cacheVideoId);
            }
        } catch (Throwable throwable) {
            Logger.w("VideoPreload", "addTask for videoModel failed " + Log.getStackTraceString(throwable));
        }
        if (preloadDuration <= 0) { //如果未设置预加载大小，使用配置值
            // For example, a caller passing 0 or a negative size gets getPreloadSize() from the
            // config stored by init.
            preloadDuration = mPreloadConfig.getPreloadSize();
        }
        if (videoModel != null) {
            // selectResolution may return a resolution other than the requested one when the model
            // lacks it; the isTT branch logs that case.
            Resolution bestResolution = VideoResolutionManager.INSTANCE.selectResolution(videoModel, resolution);
            if(!isTT){
                PreloaderVideoModelItem preloaderVideoModelItem= new PreloaderVideoModelItem(videoModel, bestResolution,preloadDuration, null);
                preloaderVideoModelItem.mParams = null;
                // Model-based tasks from this path carry no extra params and have P2P turned off.
                preloaderVideoModelItem.mForbidP2p = true;
                DataLoaderHelper.getDataLoader().addTask(preloaderVideoModelItem);
            }else {
                DataLoaderHelper.getDataLoader().addTask(videoModel, bestResolution, preloadDuration);
                if (resolution != bestResolution) {
                    Logger.w("VideoPreload", "videoModel not contain " + resolution + " feedVideoModelStr = " + tttPlayBackId);
                }
            }
        } else {
            //降级方案只得用dataloader API走
            PreloaderVidItem item = new PreloaderVidItem(cacheVideoId, resolution, preloadDuration,!cacheEnable);
            item.mDashEnable = isDashEnabled;
            DataLoaderHelper.getDataLoader().addTask(cacheVideoId, item);
            Logger.w("VideoPreload", "addTask for videoModel failed downgrade dataloader vid");
        }
    }

    @Override
    public void addTaskDataLoaderUrl(String cacheKey, List<String> urlList, long preloadSizeByte) {
        // Not gated by isDataLoaderStarted; the list is copied into an array, and null goes in the
        // second position.
        TTVideoEngine.addTask(new PreloaderURLItem(cacheKey, null, preloadSizeByte, urlList.toArray(new String[0])));
    }


    @Override
    public void addTaskDataLoaderVideoModel(String videoModelStr, int resolutionCode, boolean ignoreCache, long preloadSizeByte) {
        // An empty string queues nothing, and any JSON or model error below is swallowed, so a bad
        // model string fails silently.
        if (!TextUtils.isEmpty(videoModelStr)) {
            try {
                //如果videoModel已经存在，直接创建VideoModel添加到dataloader
                JSONObject videoModelJsonObject = new JSONObject(videoModelStr);
                VideoRef videoRef = new VideoRef();
                videoRef.extractFields(videoModelJsonObject);
                VideoModel videoModel = new VideoModel();
                videoModel.setVideoRef(videoRef);
                Resolution resolution = VideoResolutionManager.INSTANCE.toResolution(resolutionCode);
                Resolution bestResolution = VideoResolutionManager.INSTANCE.selectResolution(videoModel, resolution);
                PreloaderVideoModelItem preloaderItem = new PreloaderVideoModelItem(videoModel, bestResolution,
                        preloadSizeByte, !ignoreCache);
                DataLoaderHelper.getDataLoader().addTask(preloaderItem);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void stopTaskDataLoader(String vid, int resolutionCode) {
        Logger.d("VideoPreload", "stopTaskDataLoader  vid " + vid + " isDataLoaderStarted = " + isDataLoaderStarted);
        if (isDataLoaderStarted) {
            // Cancels by vid alone; resolutionCode is used only for nothing here and no
            // resolution-specific cancel is made.
            stopTaskDataLoader(vid);
        }
    }

    @Override
    public void closeDataLoader() {
        // Closing is skipped unless a start succeeded.
        if (isDataLoaderStarted) {
            TTVideoEngine.closeDataLoader();
        }
    }

    @Override
    public void setAppInfo(Context context, HashMap info) {
        TTVideoEnginePlayer.Companion.setAppInfo(context, info);
    }


    private void asyncStopTaskDataLoader(final String vid) {
        TTExecutors.getCPUThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DataLoaderHelper.getDataLoader().cancelTask(vid);
            }
        });
    }

    private void stopTaskDataLoader(String vid) {
        DataLoaderHelper.getDataLoader().cancelTask(vid);
    }

    @Override
    public void onCacheHit(String vid, long time) {
        // Last write wins for a repeated vid.
        mCacheHitInfos.put(vid, time);
    }

    @Override
    public long getCacheHit(String vid) {
        // Returns 0 for a vid with no recorded hit, so callers cannot tell "never hit" apart from
        // a stored time of 0.
        if (mCacheHitInfos.containsKey(vid)) {
            return mCacheHitInfos.get(vid);
        }
        return 0;
    }

}

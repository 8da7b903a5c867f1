/*
 * Configures the video stack once at application start. It reads the player settings and sets up
 * the optional preload service with a data loader and its network hooks. It then fills the shared
 * player config builder with the player type, data source, engine listener and a PlayOption that
 * answers the player's questions, and applies surface, release and threading settings. One
 * VideoApiClient backs both the preload parser and the player's data source proxy. Most PlayOption
 * answers are read from VideoConfig or settings when the player asks, while the entity config is
 * built once at the start and returned as is.
 */
package com.evsaria.android.base.videosettings;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.bytedance.common.utility.concurrent.TTExecutors;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.ss.android.common.applog.AppLog;
import com.evsaria.android.business_utils.applog.AppLogDebugUtil;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.i_account.IAccountService;
import com.evsaria.android.i_preload.EventReporter;
import com.evsaria.android.i_preload.IVideoPreloadService;
import com.evsaria.android.i_preload.PreloadConfig;
import com.evsaria.android.i_preload.VideoApiParser;
import com.evsaria.android.i_supplayer.DataSourceFetcher;
import com.evsaria.android.i_supplayer.NetworkCallback;
import com.evsaria.android.i_supplayer.PlayOption;
import com.evsaria.android.i_supplayer.VideoNetworkClient;
import com.evsaria.android.i_supplayer.thread.utils.SuperResolutionManager;
import com.evsaria.android.i_supplayer.thread.utils.ThreadStrategyHelper;
import com.evsaria.android.privacy.PrivacyDialogHelper;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.android.supvideoview.PlayerConfigBuilder;
import com.evsaria.android.utils.ChannelUtil;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DeviceInfoUtil;
import com.evsaria.android.utils.log.Logger;
import com.evsaria.superb.video.VideoConfig;
import com.evsaria.superb.video.VideoEngineListener;
import com.evsaria.superb.video.helper.VolumeHelper;
import com.evsaria.superb.video.log.VideoLogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; initPlayer is the entry point, and everything it creates is captured
 * by the callbacks it installs.
 */
public class VideoPlayerInitializer {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String logTag = "e";

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the settings up front into local objects that the callbacks below capture, so the api
     * client, url fetcher and entity config live as long as the installed hooks.
     */
    public static void initPlayer(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, quickRedirect, true, 10833).isSupported) {
            return;
        }
        VideoPlaySettings videoPlaySettings = new VideoPlaySettings();
        final VideoApiClient apiClient = new VideoApiClient();
        final VideoUrlFetcher urlFetcher = new VideoUrlFetcher();
        IVideoPreloadService videoPreloadService = ServiceManager.getService(IVideoPreloadService.class);
        // Read now, but stored on VideoConfig only at the very end of this method, after
        // VideoConfig.init has run.
        boolean isTtPreloadBothEnabled = videoPlaySettings.isTtPreloadBothEnabled();
        // Filled once here from the settings and handed to the player through getPlayentityConfig;
        // later setting changes do not reach it.
        PlayOption.PlayentityConfig playentityConfig = new PlayOption.PlayentityConfig();
        playentityConfig.setIndexCacheEnabled(videoPlaySettings.isIndexCacheEnabled());
        playentityConfig.setFragRangeEnabled(videoPlaySettings.isFragRangeEnabled());
        playentityConfig.setHijackRetryMainDns(videoPlaySettings.getHijackRetryMainDns());
        playentityConfig.setVideoRangeTime(videoPlaySettings.getVideoRangeTime());
        playentityConfig.setVideoRangeSize(videoPlaySettings.getVideoRangeSize());
        playentityConfig.setHijackRetryBackupDns(videoPlaySettings.getHijackRetryBackupDns());
        playentityConfig.setHijackCheckEnabled(videoPlaySettings.isHijackCheckEnabled());

        playentityConfig.setShortVideoDashEnabled(videoPlaySettings.isShortVideoDashEnabled());
        playentityConfig.setShortVideoBashEnabled(videoPlaySettings.isShortVideoBashEnabled());
        // Without a preload service only the data loader setup is skipped; the player
        // configuration below is still applied.
        if (videoPreloadService != null) {
            Logger.d(logTag, "videoPreloadService:" + videoPreloadService.getClass().getSimpleName());
            videoPreloadService.isVideoDataLoaderPluginInstalled();
            // The app info carries a single appid entry and is set before init, so it is already
            // in place when the service initialises.
            HashMap hashMap = new HashMap<>();
            hashMap.put("appid", AppConfig.getAID());
            videoPreloadService.setAppInfo(application, hashMap);
            // The constructor takes 25 positional values, so any added or reordered setting must
            // match its parameter order exactly.
            PreloadConfig preloadConfig =
                    new PreloadConfig(videoPlaySettings.getPreloadMaxCacheSize(),
                            videoPlaySettings.getPreloadItemSize(),
                            videoPlaySettings.getDataLoaderRwTimeout(),
                            videoPlaySettings.getDataLoaderOpenTimeout(),
                            videoPlaySettings.getDataLoaderRetryCount(),
                            videoPlaySettings.getDataLoaderCloseFileCache(),
                            videoPlaySettings.getDataLoaderType(),
                            videoPlaySettings.getDataLoaderMaxIpCount(),
                            videoPlaySettings.getDataLoaderEnableIpBucket(),
                            videoPlaySettings.getDataLoaderErrorStateTrustTime(),
                            videoPlaySettings.getDataLoaderHeartBeatInterval(),
                            videoPlaySettings.getBackupDnsUrl(),
                            videoPlaySettings.getBackupDnsIp(),
                            videoPlaySettings.getOurHttpDnsDomain(),
                            videoPlaySettings.isNativeMdlEnabled(),
                            videoPlaySettings.getNeedDlLoadP2pLib(),
                            videoPlaySettings.getMdlExtensionOption(),
                            videoPlaySettings.getMdlAbTestId(),
                            videoPlaySettings.getMdlAbGroupId(),
                            videoPlaySettings.getVideoStrategyEnable(),
                            videoPlaySettings.getCustomUa1(),
                            videoPlaySettings.getCustomUa2(),
                            videoPlaySettings.getCustomUa3(),
                            videoPlaySettings.getRangeSplitJson(),
                            videoPlaySettings.getSafeLevelJson()
                    );
            Logger.d(logTag, "preloadConfig = " + preloadConfig.toString());
            // Init runs before the parser, network client and reporter are attached, and the data
            // loader is started last, once all three are set.
            videoPreloadService.init(application, preloadConfig);

            videoPreloadService.setVideoApiParser(new VideoApiParser() {
                                                      public static ChangeQuickRedirect quickRedirect;

                                                      @Override
                                                      public String parse(String proto, Map params) {
                                                          PatchProxyResult proxy = PatchProxy.proxy(new Object[]{proto, params}, this, quickRedirect, false, 10803);
                                                          if (proxy.isSupported) {
                                                              return (String) proxy.result;
                                                          }
                                                          // Parser requests pass type 0 and a null token to
                                                          // the shared api client and return its answer as is,
                                                          // null included. PlayerApiProxy differs: it passes
                                                          // the caller's type and token and turns null into an
                                                          // empty string.
                                                          return apiClient.requestApi(proto, params, application.getApplicationContext(), 0, null);

                                                      }
                                                  },
                    new VideoNetworkClient() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void request(String method, Map<String, String> params,
                                      final NetworkCallback networkCallback) {
                            if (PatchProxy.proxy(new Object[]{method, params, networkCallback}, this, quickRedirect, false, 10805).isSupported) {
                                return;
                            }
                            // Bridges the url fetcher's callback to the loader's: the JSON result,
                            // the integer code and the error message are forwarded unchanged.
                            urlFetcher.fetch(method, params, new PreloadResultCallback() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override
                                public void onResult(JSONObject jSONObject, int i, String errorMsg) {
                                    if (PatchProxy.proxy(new Object[]{jSONObject, new Integer(i), errorMsg}, this, quickRedirect, false, 10804).isSupported) {
                                        return;
                                    }
                                    networkCallback.onResponse(jSONObject, i, errorMsg);
                                }
                            });
                        }
                    }
            );
            videoPreloadService.setEventReporter(new EventReporter() {
                                                     public static ChangeQuickRedirect quickRedirect;

                                                     @Override
                                                     public void report(String tag, String message, Throwable error) {
                                                         if (PatchProxy.proxy(new Object[]{tag, message, error}, this, quickRedirect, false, 10806).isSupported) {
                                                             return;
                                                         }
                                                         // Loader diagnostics, with their tag, message and
                                                         // throwable, go to the app-log debug utility.
                                                         AppLogDebugUtil.INSTANCE.log(tag, message, error);
                                                     }
                                                 }
            );
            videoPreloadService.startDataLoader();
        } else {
            // Only a debug log marks the missing service; nothing else changes.
            Logger.d(logTag, "videoPreloadService is null! ");
        }
        // Logging, volume tracking and VideoConfig are set up before the builder is configured,
        // and the player type is read from VideoConfig only after VideoConfig.init has taken the
        // settings.
        VideoLogManager.INSTANCE.setLogConfig(VideoLogConfig.INSTANCE);
        VolumeHelper.init(application);
        VideoConfig.init(application, videoPlaySettings);
        PlayerConfigBuilder.INSTANCE.setPlayerType(VideoConfig.getInstance().getPlayerType());

        // The data source proxy wraps the same api client the preload parser uses, bound to the
        // application context.
        PlayerConfigBuilder.INSTANCE.setDataSourceFetcher(new PlayerApiProxy(apiClient, application.getApplicationContext()));
        PlayerConfigBuilder.INSTANCE.setEngineListener(new VideoEngineListener(application));

        // Player logging is switched on unconditionally.
        PlayerConfigBuilder.INSTANCE.setLogEnabled(true);

        // Apart from the entity config and the two time settings, each answer is computed when it
        // is called, reading VideoConfig, settings or services at that moment, so the player sees
        // changes made after init.
        PlayerConfigBuilder.INSTANCE.setPlayOption(new PlayOption() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void reportMonitorEvents(String eventName, JSONArray array) {
                if (PatchProxy.proxy(new Object[]{eventName, array}, this, quickRedirect, false, 10816).isSupported) {
                    return;
                }
                // A null array is ignored. Otherwise each element is tagged with
                // params_for_special set to videoplayer_monitor and sent as its own event, so an
                // array of three objects yields three events under the same name.
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // The tag is written into the element object itself. An element that is
                        // not an object throws here and is printed and skipped, so for [obj, "x",
                        // obj] items 0 and 2 are still reported.
                        JSONObject item = array.getJSONObject(i);
                        item.put("params_for_special", "videoplayer_monitor");
                        AppLogService.get().onEventV3(eventName, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void reportPlayQuality(JSONArray array) {
                if (PatchProxy.proxy(new Object[]{array}, this, quickRedirect, false, 10809).isSupported) {
                    return;
                }
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Each quality record becomes its own misc log entry of type video_playq;
                        // a bad element is printed and skipped, as above.
                        AppLog.recordMiscLog(application, "video_playq", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public int getCodecType() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10811);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
                return VideoConfig.getInstance().getCodecType();
            }

            @Override
            public boolean isH265Enabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10807);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isH265Enabled();
            }

            @Override
            public boolean isPrivacyGranted() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10826);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // Privacy counts as granted only when the dialog no longer needs showing and
                // basic-function use is off; if either condition fails, the answer is false.
                return !PrivacyDialogHelper.INSTANCE.shouldShowPrivacyDialog() && !PrivacyDialogHelper.INSTANCE.isBasicFuncUsed();
            }

            @Override
            public boolean isEngineReuseEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10824);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isEngineReuseEnabled();
            }

            @Override
            public boolean isSuperResolutionEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10812);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return SuperResolutionManager.INSTANCE.isControlEnabled();
            }

            @Override
            public int getSuperResolutionSize() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10818);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                return SuperResolutionManager.INSTANCE.getSizeForCurrentCdn();
            }

            @Override
            public String getTTToken() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10808);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                IAccountService accountService = ServiceManager.getService(IAccountService.class);
                // Starts as the empty string and falls back to it when no account service is
                // registered or the service returns null, so the player never gets a null token.
                String token = "";
                if (accountService != null) {
                    token = accountService.getTTToken();
                }
                if(token == null) {
                    token = "";
                }
                return token;
            }

            @Override
            public String getCookie() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10819);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // CookieManager returns null when no cookies are stored for the API host, and that
                // null is passed on to the player.
                return CookieManager.getInstance().getCookie(NetworkConstants.API_HOST_WITH_HTTPS);
            }

            @Override
            public boolean forceUseLocalTime() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10821);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // Read from the video settings group with a default of false, so local time is
                // forced only when the setting is on.
                return SettingService.getInstance().getValue("force_use_local_time", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            }

            @Override
            public boolean isTextureRenderEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10822);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isTextureRenderEnabled();
            }

            @Override
            public int getRenderType() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10820);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
                return VideoConfig.getInstance().getRenderType();
            }

            @Override
            public int getVideoSetting() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10827);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
                return VideoPlayerInitializer.getVideoSetting();
            }

            @Override
            public boolean isHardwareDecodeEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10828);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isHardwareDecodeEnabled();
            }

            @Override
            public boolean isDashEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10830);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isDashEnabled();
            }

            @Override
            public boolean isBytevc1Enabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10814);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isBytevc1Enabled();
            }

            @Override
            public boolean isCacheEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10829);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isCacheEnabled();
            }

            @Override
            public boolean isAsyncInitEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10815);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return VideoConfig.getInstance().isAsyncInitEnabled();
            }

            @Override
            public boolean isNewLogEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10817);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // Unlike most flags here, this one defaults to true and is read from the general
                // settings group, not the video one.
                return SettingService.getInstance().getValue("video_enable_ttplayer_new_log", true, SettingKeyValues.KEY_BDS_SETTINGS);
            }

            @Override
            public int adjustThreadCount(int curThreadCnt) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(curThreadCnt)}, this, quickRedirect, false, 10813);
                if (proxy.isSupported) {
                    return (Integer) proxy.result;
                }
                // The player's current count goes to the thread strategy helper together with the
                // application, and the helper's answer is used as the count.
                return ThreadStrategyHelper.INSTANCE.getAdjustedValue(application, curThreadCnt);
            }

            @Override
            public String getTimeServerHost() {
                // This and isNtpEnabled return fixed values and skip the hotfix proxy, so a patch
                // cannot redirect them.
                return "time1.bytedance.com";
            }

            @Override
            public boolean isNtpEnabled() {
                return false;
            }

            @Override
            public boolean isDebugViewEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10823);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // The debug overlay is only available in debug channels
                return ChannelUtil.isDebugEnable(ContextSupplier.applicationContext) && SettingService.getInstance().getValue("video_show_debug_view", false);
            }

            @Override
            public boolean isHighResolutionEnabled() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10825);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // Narrow screens never get high resolution: a width of 719 returns false whatever
                // VideoConfig says, while 720 or more defers to VideoConfig.
                boolean isLowScreenDevice = DeviceInfoUtil.INSTANCE.getRealScreenWidth(application) < 720;
                if (isLowScreenDevice) return false;
                return VideoConfig.getInstance().isHighResolutionEnabled();
            }

            @Override
            public boolean isBoeEnable() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10810);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                return AppConfig.isBoeEnable();
            }

            @Override
            public PlayOption.PlayentityConfig getPlayentityConfig() {
                // Returns the object built at the start of initPlayer, without a proxy check, so
                // every call yields that same instance.
                return playentityConfig;
            }
        });

        // Any exception in this block, for example from a settings read, skips the remaining
        // setters and is only logged; the volume receiver and the preload flag below still run.
        try {
            // Duration reset and total come from the general settings group with their defined
            // defaults and are set on the builder as a pair.
            int durationReset = SettingService.getInstance().getValue(SettingKeyValues.KEY_BDS_DURATION_RESET, SettingKeyValues.DEF_VIDEO_DURATION_RESET, SettingKeyValues.KEY_BDS_SETTINGS);
            int durationTotal = SettingService.getInstance().getValue(SettingKeyValues.KEY_BDS_DURATION_TOTAL, SettingKeyValues.DEF_VIDEO_DURATION_TOTAL, SettingKeyValues.KEY_BDS_SETTINGS);
            PlayerConfigBuilder.INSTANCE.setDurationConfig(durationReset, durationTotal);

            // Each surface and release flag is read from the video settings group and applied at
            // once; async release and forced release default to false, while surface reuse and
            // async play default to true.
            boolean asyncRelease = SettingService.getInstance().getValue("video_async_release", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            PlayerConfigBuilder.INSTANCE.setAsyncRelease(asyncRelease);
            boolean reuseSurface = SettingService.getInstance().getValue("video_reuse_surface_texture", true, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            PlayerConfigBuilder.INSTANCE.setReuseSurfaceTexture(reuseSurface);
            boolean enableForceReleaseTextureSurface = SettingService.getInstance().getValue("video_force_release", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            PlayerConfigBuilder.INSTANCE.setForceReleaseSurface(enableForceReleaseTextureSurface);
            boolean asyncAfterRenderStart = SettingService.getInstance().getValue("video_async_play", true, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            PlayerConfigBuilder.INSTANCE.setAsyncPlay(asyncAfterRenderStart);
            VideoApiClient.INSTANCE.setApiHost(videoPlaySettings.getApiHost());
            // The shared normal executor is handed to the builder only when it is a
            // ThreadPoolExecutor; otherwise no pool is set here.
            ExecutorService executor = TTExecutors.getNormalExecutor();
            if (executor instanceof ThreadPoolExecutor) {
                PlayerConfigBuilder.INSTANCE.setThreadPoolExecutor((ThreadPoolExecutor) executor);
            }
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }
        // Registers for system volume broadcasts, so the muted state follows the device volume
        // from now on.
        new VolumeChangeReceiver().registerReceiver(application);
        VideoConfig.getInstance().ttPreloadBothEnabled = isTtPreloadBothEnabled;
    }

    /**
     * Adapter that lets the player fetch data sources through the shared api client, bound to the
     * context given at construction.
     */
    static class PlayerApiProxy implements DataSourceFetcher {
        VideoApiClient api;
        Context context;
        public static ChangeQuickRedirect quickRedirect;

        PlayerApiProxy(VideoApiClient api, Context context) {
            this.api = api;
            this.context = context;
        }

        @Override
        public String requestApi(String proto, Map<String, String> params, int type, String taken) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{proto, params, new Integer(type), taken}, this, quickRedirect, false, 10831);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // A null result from the api client becomes an empty string, so the player never
            // receives null here.
            String url = this.api.requestApi(proto, params, context, type, taken);
            if (url == null) {
                return "";
            } else {
                return url;
            }
        }

        @Override
        public void requestWithCallback(String url, NetworkCallback callback) {
            if (PatchProxy.proxy(new Object[]{url, callback}, this, quickRedirect, false, 10832).isSupported) {
                return;
            }
            // Callback requests go to the api client unchanged.
            api.requestWithCallback(url, callback);
        }
    }

    /**
     * Reads the value from VideoConfig at call time; PlayOption's getVideoSetting delegates here,
     * so a patch on either method changes the answer.
     */
    private static int getVideoSetting() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 10835);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return VideoConfig.getInstance().getVideoSetting();
    }
}

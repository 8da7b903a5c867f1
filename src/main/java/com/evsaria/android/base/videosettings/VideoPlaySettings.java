/*
 * Supplies video playback, preload, data-loader, DNS and auto-play configuration to callers of the
 * IVideoSettings interface, each value read from the SettingService singleton with a literal or
 * SettingKeyValues default. Every method except isExtraPlayerOptionEnabled first hands its boxed
 * arguments, this, the static quickRedirect hook and a numeric id to PatchProxy, and returns the
 * patch's result whenever isSupported is set, skipping the fallback below it. The auto-play
 * geometry getters add a second override layer: when AutoPlayTestHelper reports a test active, its
 * test config is returned instead of the stored setting. Reads pass either no group or one of
 * KEY_BDS_SETTINGS and KEY_BDS_VIDEO_SETTINGS as a third argument, and the few setters write back
 * to the same keys their matching getters read.
 */
package com.evsaria.android.base.videosettings;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.test.autoplay.AutoPlayTestHelper;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.superb.video.settings.IVideoSettings;

import org.json.JSONObject;

/**
 * Holds no instance fields, so instances are interchangeable; each getter calls SettingService on
 * every invocation instead of keeping a copy of the value.
 */
public class VideoPlaySettings implements IVideoSettings {
    // Hotfix hook: every method first asks PatchProxy whether a patch handles the call.
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Returns a constant false; the body neither consults PatchProxy nor reads SettingService, so
     * no stored value changes what this method returns.
     */
    @Override
    public boolean isExtraPlayerOptionEnabled() {
        return false;
    }

    @Override
    public int getSetPlayInfoToP2pEnable() {
        // An empty argument array, this, the hook, a false flag and this method's own id go to
        // PatchProxy; when isSupported is true the boxed result is cast to Integer and unboxed,
        // and the settings read is skipped entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10841);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Read as an int flag rather than a boolean, with 1 passed as the default, from the
        // KEY_BDS_VIDEO_SETTINGS group.
        return SettingService.getInstance().getValue("video_enable_set_play_info_to_p2p", 1, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public boolean isAutoPlayOnMobileEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10882);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the same KEY_AUTO_PLAY_VIDEO_NOT_WIFI key that setAutoPlayOnMobileEnabled writes,
        // through the two-argument form with no group constant.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_NOT_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI);
    }

    @Override
    public boolean isAutoPlayOnWifiEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10901);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Mirrors the mobile getter on KEY_AUTO_PLAY_VIDEO_WIFI with its own default; like it,
        // this is a group-less two-argument read, unlike most getters further down.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_WIFI);
    }

    @Override
    public void setAutoPlayOnMobileEnabled(boolean enable) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch arguments, so a handler sees
        // enable=true as (byte) 1; when the patch handles the call, nothing is written.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10906).isSupported) {
            return;
        }
        // Targets the same key isAutoPlayOnMobileEnabled reads, so a later unpatched read of that
        // getter looks up the value stored here.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_NOT_WIFI,enable);
    }

    @Override
    public boolean isFirstShowAutoPlaySwitch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10836);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Paired with setFirstShowAutoPlaySwitch on KEY_FIRST_SHOW_AUTO_PLAY_SWITCH, falling back
        // to DEFAULT_KEY_FIRST_SHOW_AUTO_PLAY_SWITCH.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_FIRST_SHOW_AUTO_PLAY_SWITCH, SettingKeyValues.DEFAULT_KEY_FIRST_SHOW_AUTO_PLAY_SWITCH);
    }

    @Override
    public void setFirstShowAutoPlaySwitch(boolean enable) {
        // Same Byte boxing as setAutoPlayOnMobileEnabled; a handled patch skips the write below.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10854).isSupported) {
            return;
        }
        SettingService.getInstance().setValue(SettingKeyValues.KEY_FIRST_SHOW_AUTO_PLAY_SWITCH, enable);
    }

    @Override
    public boolean isAllPreloadEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10864);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Passes KEY_BDS_SETTINGS rather than the video group, as do the H.265, decoder type, HTTP
        // DNS first and OS player getters and the five auto-play geometry getters.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_ALL_PRELOAD, SettingKeyValues.DEFAULT_VIDEO_ALL_PRELOAD, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public int getCoverAreaBegin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10870);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Precedence is patch result first, then the auto-play test config, then the stored
        // setting; the test branch never touches SettingService.
        if (AutoPlayTestHelper.isTestEnabled()) {
            return AutoPlayTestHelper.getTestConfig().getCoverAreaBegin();
        }
        // Default 0 pairs with getCoverAreaEnd's default of 80, so with nothing stored the
        // begin-to-end span is 80 - 0 = 80.
        return SettingService.getInstance().getValue("bds_video_cover_area_begin", 0, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public int getCoverAreaEnd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10890);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Same three-level precedence as getCoverAreaBegin; the test config supplies begin and end
        // through separate getters.
        if (AutoPlayTestHelper.isTestEnabled()) {
            return AutoPlayTestHelper.getTestConfig().getCoverAreaEnd();
        }
        // Default 80; begin and end are read independently and never compared here, so the
        // defaults give 0 <= 80 but stored or test values are passed on as they are.
        return SettingService.getInstance().getValue("bds_video_cover_area_end", 80, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public int getPlayRatio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10878);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (AutoPlayTestHelper.isTestEnabled()) {
            // Same precedence as the cover-area getters: the test config's play ratio replaces the
            // stored one whenever a test is active.
            return AutoPlayTestHelper.getTestConfig().getPlayRatio();
        }
        // Default 65, higher than getStopRatio's default of 35; the two are read separately and
        // not checked against each other in this class.
        return SettingService.getInstance().getValue("bds_video_play_ratio", 65, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public int getStopRatio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10858);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (AutoPlayTestHelper.isTestEnabled()) {
            // The test config value wins over the stored setting only while AutoPlayTestHelper
            // reports the test active.
            return AutoPlayTestHelper.getTestConfig().getStopRatio();
        }
        // Default 35; like the other auto-play geometry values it is an int read from
        // KEY_BDS_SETTINGS, not from the video settings group.
        return SettingService.getInstance().getValue("bds_video_stop_ratio", 35, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public boolean useAutoPlayScrollDirection() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10837);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (AutoPlayTestHelper.isTestEnabled()) {
            // The test config's useScrollDirection replaces the stored flag, which defaults to
            // false when read below.
            return AutoPlayTestHelper.getTestConfig().useScrollDirection();
        }
        return SettingService.getInstance().getValue("bds_auto_play_scroll_direction", false, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public boolean isAutoPlayTestEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10914);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Exposes the same AutoPlayTestHelper check that gates the four cover-area and ratio
        // getters and useAutoPlayScrollDirection, so callers can tell whether those values come
        // from the test config.
        return AutoPlayTestHelper.isTestEnabled();
    }

    @Override
    public boolean isH265Enabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10860);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Default comes from SettingKeyValues; like the decoder type below it lives in the general
        // KEY_BDS_SETTINGS group.
        return SettingService.getInstance().getValue("video_enable_h265", SettingKeyValues.DEFAULT_VIDEO_ENABLE_H265, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public int getDecoderType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10908);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The int is returned unchanged; any mapping from number to decoder happens in the caller.
        return SettingService.getInstance().getValue("video_decoder_type", SettingKeyValues.DEFAULT_VIDEO_DECODER_TYPE, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    public String getApiHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10876);
        if (result.isSupported) {
            return (String) result.result;
        }
        return NetworkConstants.getApiHostWithSlash();
    }

    @Override
    public boolean isTtPlayerEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10894);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Group-less two-argument read, like the IP variant below, with defaults held in
        // SettingKeyValues.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_ENABLE_TTPLAYER, SettingKeyValues.DEFAULT_ENABLE_TTPLAYER);
    }

    @Override
    public boolean isTtPlayerIpEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10838);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Read independently of isTtPlayerEnabled; this method does not combine the two flags.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_ENABLE_TTPLAYER_IP, SettingKeyValues.DEFAULT_ENABLE_TTPLAYER_IP);
    }

    @Override
    public boolean isTtNetworkClientEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10879);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the video settings group, whereas the HTTP DNS and OS player flags after it read
        // the general group.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_TTNETWORK_CLIENT, SettingKeyValues.DEFAULT_VIDEO_TTNETWORK_CLIENT, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public boolean isHttpDnsFirst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10843);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Read from KEY_BDS_SETTINGS with a SettingKeyValues default.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_HTTPDNS_FIRST, SettingKeyValues.DEFAULT_VIDEO_HTTPDNS_FIRST, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public boolean isOsPlayerForbidden() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10915);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Also read from KEY_BDS_SETTINGS, with DEFAULT_FORBID_OS_PLAYER as the fallback.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_FORBID_OS_PLAYER, SettingKeyValues.DEFAULT_FORBID_OS_PLAYER, SettingKeyValues.KEY_BDS_SETTINGS);
    }

    @Override
    public boolean isEngineDnsCacheEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10844);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to false, while the data-loader switch below defaults to true.
        return SettingService.getInstance().getValue("video_engine_dns_cache", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public boolean isDataLoaderEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10887);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to true, so the data loader reads as on unless the video settings group stores
        // false.
        return SettingService.getInstance().getValue("video_enable_data_loader", true, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isTtPreloadBothEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10851);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Has no @Override; defaults to false in the video settings group.
        return SettingService.getInstance().getValue("video_enable_ttpreload_both", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public int getChosenResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10862);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Group-less read of KEY_CHOOSE_RESOLUTION, the key setChosenResolution writes.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_CHOOSE_RESOLUTION, SettingKeyValues.DEFAULT_KEY_CHOOSE_RESOLUTION);
    }

    @Override
    public void setChosenResolution(int resolution) {
        // The int argument is boxed as an Integer for the patch; a handled patch skips the write.
        if (PatchProxy.proxy(new Object[]{new Integer(resolution)}, this, quickRedirect, false, 10869).isSupported) {
            return;
        }
        // Uses the two-argument setValue with no group, matching the group-less read in
        // getChosenResolution.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_CHOOSE_RESOLUTION, resolution);
    }

    public int getPreloadMaxCacheSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10845);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 100 * 1024 * 1024 = 104,857,600, computed in int arithmetic and well under
        // Integer.MAX_VALUE of 2,147,483,647.
        return SettingService.getInstance().getValue("video_preload_max_cache_size", 100 * 1024 * 1024, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getPreloadItemSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10891);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 1024 * 1024 = 1,048,576, so the two defaults give 104,857,600 / 1,048,576 = 100
        // items of this size in the maximum cache size.
        return SettingService.getInstance().getValue("video_preload_item_size", 1024 * 1024, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderRwTimeout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10896);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Read and open timeouts share the default 5 but use separate keys, so each can be set
        // without the other.
        return SettingService.getInstance().getValue("video_data_loader_rw_timeout", 5, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderOpenTimeout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10893);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Same default 5 as the read-write timeout above, under its own key.
        return SettingService.getInstance().getValue("video_data_loader_open_timeout", 5, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderRetryCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10873);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Retry count, type and close-file-cache below take their defaults from SettingKeyValues
        // rather than literals.
        return SettingService.getInstance().getValue("video_data_loader_retry_count", SettingKeyValues.DEFAULT_VIDEO_DATA_LOADER_RETRY_COUNT, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10846);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returned as a raw int; what each type number selects is decided by the caller.
        return SettingService.getInstance().getValue("video_data_loader_type", SettingKeyValues.DEFAULT_VIDEO_DATA_LOADER_TYPE, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderCloseFileCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10902);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // An int flag rather than a boolean, defaulting to
        // DEFAULT_VIDEO_DATA_LOADER_CLOSE_FILE_CACHE.
        return SettingService.getInstance().getValue("video_data_loader_close_file_cache", SettingKeyValues.DEFAULT_VIDEO_DATA_LOADER_CLOSE_FILE_CACHE, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public int getPlayerNetworkTimeout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10888);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 5, kept under its own key and separate from the two data-loader timeouts.
        return SettingService.getInstance().getValue("video_player_network_timeout", 5, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public boolean isUnsharpEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10892);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Video settings group read with DEFAULT_ENABLE_UNSHARP as fallback.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_ENABLE_UNSHARP, SettingKeyValues.DEFAULT_ENABLE_UNSHARP, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public boolean isClarityChangeForbidden() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10895);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Video settings group read with DEFAULT_VIDEO_FORBID_CLARITY_CHANGE as fallback.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_FORBID_CLARITY_CHANGE, SettingKeyValues.DEFAULT_VIDEO_FORBID_CLARITY_CHANGE, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    /**
     * Gives true only when the stored int equals exactly 1; a value of 0, 2 or any other number
     * reads as false.
     */
    @Override
    public boolean isHardwareDecodeEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10856);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The setting is stored as an int flag; 1 means hardware decoding is on.
        return SettingService.getInstance().getValue("bds_video_hardware_settings", SettingKeyValues.DEFAULT_VIDEO_HARDWARE_DECODE_ENABLE) == 1;
    }

    @Override
    public boolean isDataLoaderPreloadEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10874);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Distinct from isDataLoaderEnabled: this flag has its own key and a SettingKeyValues
        // default.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_ENABLE_DATALODER_PRELOAD, SettingKeyValues.DEFAULT_VIDEO_ENABLE_DATALODER_PRELOAD, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public int getMdlCdnType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10909);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 0 in the video settings group, returned as a raw int.
        return SettingService.getInstance().getValue("mdl_cdn_type", 0, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderMaxIpCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10871);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The IP count, IP bucket, error-state trust time and heartbeat interval below all take
        // SettingKeyValues defaults from the video settings group.
        return SettingService.getInstance().getValue("video_data_loader_max_ip_count", SettingKeyValues.DEFAULT_DATALOADER_MAX_IP_COUNT, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderEnableIpBucket() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10839);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returned as an int flag rather than a boolean.
        return SettingService.getInstance().getValue("video_data_loader_enable_ip_bucket", SettingKeyValues.DEFAULT_DATALOADER_ENABLE_IP_BUCKET, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderErrorStateTrustTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10907);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returned as a raw int; its unit is set by the consumer.
        return SettingService.getInstance().getValue("video_data_loader_error_state_trust_time", SettingKeyValues.DEFAULT_DATALOADER_ERROR_STATE_TRUST_TIME, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getDataLoaderHeartBeatInterval() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10875);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returned as a raw int like the trust time above.
        return SettingService.getInstance().getValue("video_data_loader_heart_beat_interval", SettingKeyValues.DEFAULT_DATALOADER_HEART_BEAT_INTERVAL, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isIndexCacheEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10872);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The key is passed exactly as written, upper-case CACHE suffix included; defaults to
        // false.
        return SettingService.getInstance().getValue("player_video_option_enable_index_CACHE", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isFragRangeEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10840);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to false; the range sizes below are read whether or not this flag is on.
        return SettingService.getInstance().getValue("player_option_enable_frag_range", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getVideoRangeSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10859);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 1,000,000, read independently of the frag range flag above.
        return SettingService.getInstance().getValue("player_option_video_range_size", 1000000, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    /** Engine option 424: the length of a range request in time; 0 leaves the engine's own. */
    public int getVideoRangeTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10916);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads its own key in the video settings group, separately from getVideoRangeSize.
        return SettingService.getInstance().getValue("player_option_video_range_time", 0, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getFragRangeSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10899);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads the audio range size key with default 400,000, which is 600,000 below
        // getVideoRangeSize's default of 1,000,000.
        return SettingService.getInstance().getValue("player_option_audio_range_size", 400000, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isHijackCheckEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10877);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to true, so the check reads as on unless false is stored.
        return SettingService.getInstance().getValue("video_check_hijack", true, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getHijackRetryMainDns() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10865);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 2 for the main DNS retry count, against 0 for the backup DNS count below.
        return SettingService.getInstance().getValue("video_hijack_retry_main_dns", 2, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getHijackRetryBackupDns() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10847);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Default 0 under its own key.
        return SettingService.getInstance().getValue("video_hijack_retry_backup_dns", 0, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isShortVideoDashEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10880);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both this flag and the one below default to false and are read separately.
        return SettingService.getInstance().getValue("short_video_enable_dash", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isShortVideoBashEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10849);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Own key and own false default, independent of the dash flag above.
        return SettingService.getInstance().getValue("short_video_enable_bash", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getBackupDnsUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10867);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String defaults for the backup DNS URL, backup DNS IP and HTTP DNS domain all come from
        // SettingKeyValues.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_BACKUP_DNS_URL, SettingKeyValues.DEFAULT_VIDEO_BACKUP_DNS_URL, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getBackupDnsIp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10898);
        if (result.isSupported) {
            return (String) result.result;
        }
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_BACKUP_DNS_IP, SettingKeyValues.DEFAULT_VIDEO_BACKUP_DNS_IP, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getOurHttpDnsDomain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10912);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads KEY_VIDEO_OUR_HTTP_DNS_DOMAIN with DEFAULT_VIDEO_HTTP_DNS_DOMAIN as its fallback.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_VIDEO_OUR_HTTP_DNS_DOMAIN, SettingKeyValues.DEFAULT_VIDEO_HTTP_DNS_DOMAIN, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public boolean isNativeMdlEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10900);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to false in the video settings group.
        return SettingService.getInstance().getValue("use_native_mdl", false, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getNeedDlLoadP2pLib() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10866);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // An int flag with default 0 rather than a boolean.
        return SettingService.getInstance().getValue("android_need_dl_load_p2p_lib", 0, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getMdlExtensionOption() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10863);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // The setting is read as a JSONObject, with DEF_MDL_EXTENSION_OPTION as the default
            // object.
            JSONObject optionObj = SettingService.getInstance().getValue("mdl_extension_option", SettingKeyValues.DEF_MDL_EXTENSION_OPTION, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            // An empty object such as {} falls through to the empty-string return, while a
            // non-empty one is serialized with toString.
            if (optionObj.length() > 0) {
                return optionObj.toString();
            }
        } catch (Exception e) {
        }
        // Reached when the object is empty or when any exception was caught above, so the method
        // returns "" in both cases.
        return "";
    }

    public String getMdlAbTestId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10842);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The AB test and group ids both default to the empty string.
        return SettingService.getInstance().getValue("mdl_abtest_id", "", SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getMdlAbGroupId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10885);
        if (result.isSupported) {
            return (String) result.result;
        }
        return SettingService.getInstance().getValue("mdl_abgroup_id", "", SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public int getVideoStrategyEnable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10886);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // An int flag defaulting to 0.
        return SettingService.getInstance().getValue("video_strategy_enable", 0, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getCustomUa1() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10861);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the first of the three UA strings has a non-empty default; the second and third
        // default to "".
        return SettingService.getInstance().getValue("video_custom_ua_1", "1319", SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getCustomUa2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10857);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Own key with an empty-string default.
        return SettingService.getInstance().getValue("video_custom_ua_2", "", SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getCustomUa3() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10905);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Own key with an empty-string default.
        return SettingService.getInstance().getValue("video_custom_ua_3", "", SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    public String getRangeSplitJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10903);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Read as a JSONObject with DEF_IO_SPLIT_JSON as default, as in getMdlExtensionOption.
            JSONObject optionObj = SettingService.getInstance().getValue("video_range_split_json", SettingKeyValues.DEF_IO_SPLIT_JSON, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
            if (optionObj.length() > 0) {
                // Wraps the stored object in a new one under the key strategy_center_v1: a stored
                // {"a":1} comes back as {"strategy_center_v1":{"a":1}}.
                JSONObject copyObj = new JSONObject();
                copyObj.putOpt("strategy_center_v1", optionObj);
                return copyObj.toString();
            }
        } catch (Exception e) {
        }
        // Returned for an empty stored object or after any caught exception.
        return "";
    }

    public String getSafeLevelJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10850);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returned as the raw stored string, with no parsing, wrapping or emptiness check unlike
        // the two JSON getters above.
        return SettingService.getInstance().getValue("video_safe_level_json", "", SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }

    @Override
    public int getVideoPrecacheType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10868);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads the key spelled video_precise_cache_type with default 0.
        return SettingService.getInstance().getValue("video_precise_cache_type", 0, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
    }
}

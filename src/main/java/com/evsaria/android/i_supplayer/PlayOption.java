package com.evsaria.android.i_supplayer;

import org.json.JSONArray;

/**
 * What the host tells the player: decoding, logging, time source, auth headers and engine tuning. The host
 * implements the abstract part; the tuning switches it does not set keep the engine defaults given here.
 */
public interface PlayOption {
    /** Engine options kept for the video engine (range, index cache, DNS hijack checks). */
    class PlayentityConfig {
        private boolean indexCacheEnabled;
        private boolean fragRangeEnabled;
        private int hijackRetryMainDns;
        private int hijackRetryBackupDns;
        private int videoRangeTime;
        private int videoRangeSize;
        private boolean hijackCheckEnabled;
        private boolean shortVideoDashEnabled;
        private boolean shortVideoBashEnabled;

        public void setIndexCacheEnabled(boolean enabled) { indexCacheEnabled = enabled; }
        public void setFragRangeEnabled(boolean enabled) { fragRangeEnabled = enabled; }
        public void setHijackRetryMainDns(int value) { hijackRetryMainDns = value; }
        public void setHijackRetryBackupDns(int value) { hijackRetryBackupDns = value; }
        public void setVideoRangeTime(int value) { videoRangeTime = value; }
        public void setVideoRangeSize(int value) { videoRangeSize = value; }
        public void setHijackCheckEnabled(boolean enabled) { hijackCheckEnabled = enabled; }
        public void setShortVideoDashEnabled(boolean enabled) { shortVideoDashEnabled = enabled; }
        public void setShortVideoBashEnabled(boolean enabled) { shortVideoBashEnabled = enabled; }

        public boolean isShortVideoDashEnabled() { return shortVideoDashEnabled; }
        public boolean isShortVideoBashEnabled() { return shortVideoBashEnabled; }

        /** Engine option 313: index cache. */
        public boolean isOption313Enabled() { return indexCacheEnabled; }
        /** Engine option 420: DNS hijack check. */
        public boolean isOption420Enabled() { return hijackCheckEnabled; }
        /** Engine option 421: fragment range requests. */
        public boolean isOption421Enabled() { return fragRangeEnabled; }
        /** Engine option 422: retries on the main DNS after a hijack. */
        public int getOption422() { return hijackRetryMainDns; }
        /** Engine option 423: retries on the backup DNS after a hijack. */
        public int getOption423() { return hijackRetryBackupDns; }
        /** Engine option 424: range request length in time. */
        public int getOption424() { return videoRangeTime; }
        /** Engine option 425: range request length in bytes. */
        public int getOption425() { return videoRangeSize; }
    }

    void reportMonitorEvents(String eventName, JSONArray events);

    void reportPlayQuality(JSONArray events);

    /** 2 asks for hardware-decoder async init. */
    int getCodecType();

    boolean isH265Enabled();

    /** ByteVC1 (the engine's H.265) streams may be chosen. */
    boolean isBytevc1Enabled();

    boolean isPrivacyGranted();

    boolean isEngineReuseEnabled();

    boolean isSuperResolutionEnabled();

    int getSuperResolutionSize();

    String getTTToken();

    String getCookie();

    boolean forceUseLocalTime();

    boolean isTextureRenderEnabled();

    int getRenderType();

    int getVideoSetting();

    boolean isHardwareDecodeEnabled();

    boolean isDashEnabled();

    /** The data loader (preload cache) is used for playback. */
    boolean isCacheEnabled();

    boolean isAsyncInitEnabled();

    boolean isNewLogEnabled();

    int adjustThreadCount(int curThreadCnt);

    String getTimeServerHost();

    boolean isNtpEnabled();

    boolean isDebugViewEnabled();

    boolean isHighResolutionEnabled();

    boolean isBoeEnable();

    PlayentityConfig getPlayentityConfig();

    /** Super-resolution scale for a definition: the host's size when it turns SR on, else -1 (off). */
    default int getSrInitConfig(int definition) {
        return isSuperResolutionEnabled() ? getSuperResolutionSize() : -1;
    }

    // Engine tuning the host does not set: the engine's defaults.

    default boolean isSoftwareFallback() { return true; }

    default boolean isPreloadEnabled() { return isCacheEnabled(); }

    default boolean isHttpDnsFirst() { return false; }

    default boolean isCustomNetworkClient() { return true; }

    default boolean isKeepAlive() { return true; }

    default int getBufferLevel() { return 0; }

    default boolean isUnsharpEnabled() { return false; }

    default boolean isFastStart() { return false; }

    default boolean isHdrEnabled() { return false; }

    default boolean isCacheControlEnabled() { return false; }

    default int getCacheMaxSize() { return 0; }

    default int getMaxBufferSize() { return 0; }
}

/*
 * Declares the values a video player set-up reads: auto play, preload, cover-area and play and
 * stop ratios, decoder and H.265 choice, player and network client, DNS, data loader, resolution
 * and timeout. Implementations supply each value; the interface holds no state and asks for no
 * call order.
 */
package com.evsaria.superb.video.settings;

/**
 * The video settings the player set-up reads (auto play, preload, data loader, decoding, DNS and
 * range options); the app's VideoPlaySettings reads each from the settings service.
 */
public interface IVideoSettings {
    boolean isExtraPlayerOptionEnabled();

    int getSetPlayInfoToP2pEnable();

    boolean isAutoPlayOnMobileEnabled();

    boolean isAutoPlayOnWifiEnabled();

    /**
     * This is one of the three setters, with setFirstShowAutoPlaySwitch and setChosenResolution,
     * so every other value is read-only through this interface.
     */
    void setAutoPlayOnMobileEnabled(boolean enable);

    boolean isFirstShowAutoPlaySwitch();

    void setFirstShowAutoPlaySwitch(boolean enable);

    boolean isAllPreloadEnabled();

    int getCoverAreaBegin();

    int getCoverAreaEnd();

    int getPlayRatio();

    int getStopRatio();

    boolean useAutoPlayScrollDirection();

    boolean isAutoPlayTestEnabled();

    boolean isH265Enabled();

    int getDecoderType();

    boolean isTtPlayerEnabled();

    boolean isTtPlayerIpEnabled();

    boolean isTtNetworkClientEnabled();

    boolean isHttpDnsFirst();

    boolean isOsPlayerForbidden();

    boolean isEngineDnsCacheEnabled();

    boolean isDataLoaderEnabled();

    int getChosenResolution();

    void setChosenResolution(int resolution);

    int getPlayerNetworkTimeout();

    boolean isUnsharpEnabled();

    boolean isClarityChangeForbidden();

    boolean isHardwareDecodeEnabled();

    boolean isDataLoaderPreloadEnabled();

    int getMdlCdnType();

    int getVideoPrecacheType();
}

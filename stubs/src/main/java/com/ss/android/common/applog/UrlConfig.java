// Stand-in for the AppLog SDK's server urls (com.ss.android.common.applog.UrlConfig): where logs,
// the config, the activation and the device register go. DEFAULT has none (nothing is sent).
package com.ss.android.common.applog;

public final class UrlConfig {
    public static final UrlConfig DEFAULT = new UrlConfig(new String[0], new String[0], null, null, new String[0], new String[0], null, null);

    public final String[] sendHeaderUrls;
    public final String[] sendUrls;
    public final String configUrl;
    public final String activeUrl;
    public final String[] registerUrls;
    public final String[] fallbackUrls;
    public final String settingsUrl;
    public final String profileUrl;

    public UrlConfig(String[] sendHeaderUrls, String[] sendUrls, String configUrl, String activeUrl, String[] registerUrls,
                     String[] fallbackUrls, String settingsUrl, String profileUrl) {
        this.sendHeaderUrls = sendHeaderUrls;
        this.sendUrls = sendUrls;
        this.configUrl = configUrl;
        this.activeUrl = activeUrl;
        this.registerUrls = registerUrls;
        this.fallbackUrls = fallbackUrls;
        this.settingsUrl = settingsUrl;
        this.profileUrl = profileUrl;
    }
}

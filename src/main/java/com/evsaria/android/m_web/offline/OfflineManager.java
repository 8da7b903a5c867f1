/*
 * Eagerly created singleton that sets up offline serving of web resources and also supplies its
 * own configuration. initialize runs once: it stores the context and, because isOfflineEnabled
 * returns true, builds a WebOfflineConfig from the access path, the cache prefixes and app and
 * device identifiers. It then creates the WebOffline instance. getWebOffline returns null until
 * initialize has run.
 */
package com.evsaria.android.m_web.offline;

import android.content.Context;
import android.net.Uri;

import com.bytedance.falconx.WebOffline;
import com.bytedance.falconx.WebOfflineConfig;
import com.bytedance.falconx.statistic.b;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.social.base.applog.AppLogService;
import com.evsaria.android.social.base.gecko.GeckoManager;
import com.evsaria.android.utils.GeckoXBusinessHelper;
import com.evsaria.android.web.offline.OfflineConfigProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class OfflineManager implements OfflineConfigProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static OfflineManager instance = new OfflineManager();
    private Context context;
    private WebOffline webOffline;
    /**
     * Set before any other work in initialize, so a second call returns at once even if the first
     * one threw part-way.
     */
    private boolean initialized = false;

    private OfflineManager() {
    }

    public static OfflineManager getInstance() {
        return instance;
    }

    public WebOffline getWebOffline() {
        return webOffline;
    }

    public void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18076).isSupported) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;
        // The provider is this singleton itself, so the access path and prefixes come from the
        // overrides below.
        OfflineConfigProvider offlineConfig = instance;
        if (offlineConfig != null && offlineConfig.isOfflineEnabled()) {
            ArrayList<Uri> cacheDirs = new ArrayList<>();
            // Only one cache directory is configured: the Gecko access path parsed as a Uri.
            cacheDirs.add(Uri.parse(offlineConfig.getAccessPath(context)));
            WebOfflineConfig config = new WebOfflineConfig.Builder(context)
                    .cacheDirs(cacheDirs)
                    .cachePrefix(offlineConfig.getCachePrefix())
                    .statisticMonitor(new b() {
                    })
                    .appVersion(AppConfig.getSSVersionName())
                    .host(GeckoXBusinessHelper.INSTANCE.getGeckoXHost())
                    .accessKey(GeckoXBusinessHelper.INSTANCE.getGeckoAccessKey())
                    .deviceId(AppLogService.get().getDeviceId())
                    .region("CN")
                    .aid(AppConfig.getAID())
                    .build();
            webOffline = new WebOffline(config);
        }
    }

    @Override
    public String getAccessPath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18078);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Ignores the context argument and returns GeckoManager's access path.
        return GeckoManager.INSTANCE.getAccessPath();
    }

    @Override
    public List<Pattern> getCachePrefix() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18077);
        if (result.isSupported) {
            return (List<Pattern>) result.result;
        }
        // Builds a new list of three compiled patterns on each call: the falcon path under two
        // base-host constants, plus a bare /feoffline/ path with no host.
        List<Pattern> cachePrefix = new ArrayList<>();
        cachePrefix.add(Pattern.compile(NetworkConstants.SNSSDK_BASE_HOST + "/bds_web/falcon/"));
        cachePrefix.add(Pattern.compile(NetworkConstants.RIBAOAPI_BASE_HOST + "/bds_web/falcon/"));
        cachePrefix.add(Pattern.compile("/feoffline/"));

        return cachePrefix;
    }

    @Override
    public boolean isOfflineEnabled() {
        // Not routed through the patch proxy and fixed to true, so the unpatched initialize builds
        // the WebOffline the first time it runs.
        return true;
    }
}

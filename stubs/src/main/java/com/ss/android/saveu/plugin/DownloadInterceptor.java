// Stand-in for the plugin update SDK's (saveu) download check: true stops a request before it
// starts.
package com.ss.android.saveu.plugin;

public interface DownloadInterceptor {
    boolean intercept();
}

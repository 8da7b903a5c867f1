// Stand-in for the Frankie hotfix SDK: keeps its configuration; there is no patch server here, so
// loadRemotePatch finds no patch and nothing is replaced (PatchProxy stays "not supported").
package com.bytedance.frankie;

import android.util.Log;

public final class Frankie {
    private static final Frankie INSTANCE = new Frankie();
    private String serverUrl;
    private FrankieConfig config;
    private int loadCount;

    private Frankie() {
    }

    public static Frankie getInstance() {
        return INSTANCE;
    }

    public synchronized void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public synchronized void init(FrankieConfig config) {
        this.config = config;
    }

    public synchronized boolean isInited() {
        return config != null;
    }

    /** Looks for remote patches; none are served here. */
    public synchronized void loadRemotePatch() {
        if (config == null) {
            return;
        }
        loadCount++;
        Log.i("Frankie", "no remote patch (" + serverUrl + ")");
    }
}

// Stand-in for the security SDK's (metasec) per-app client: keeps the ids and reported keys locally (no native part).
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public final class MSManager {
    private final MSConfig config;
    private final List<String> reported = new ArrayList<>();
    private String deviceId;
    private String installId;
    private int collectMode;

    MSManager(MSConfig config) {
        this.config = config;
    }

    public synchronized void report(String key) {
        reported.add(key);
    }

    public synchronized void setDeviceID(String did) {
        this.deviceId = did;
    }

    public synchronized void setInstallID(String iid) {
        this.installId = iid;
    }

    public synchronized void setCollectMode(int mode) {
        this.collectMode = mode;
    }

    public synchronized List<String> getReportedKeys() {
        return new ArrayList<>(reported);
    }
}

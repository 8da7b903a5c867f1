// Stand-in for the Falcon offline-web SDK (com.bytedance.falconx): the statistics monitor a host may pass
// (obfuscated name); told of every offline hit and miss.
package com.bytedance.falconx.statistic;

public abstract class b {
    public void onHit(String url, String localPath) {
    }

    public void onMiss(String url) {
    }
}

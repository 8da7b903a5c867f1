// Stand-in for TTNet's Cronet layer (com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality): estimates from past requests.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

public class NetworkQuality {
    public int httpRttMs = -1;
    public int transportRttMs = -1;
    public int downstreamThroughputKbps = -1;
}

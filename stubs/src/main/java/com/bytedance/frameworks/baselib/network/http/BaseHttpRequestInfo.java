// Stand-in for TTNet (com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo): timings of one request, in ms.
package com.bytedance.frameworks.baselib.network.http;

public class BaseHttpRequestInfo<T extends BaseRequestContext> {
    public long requestStart;
    public long requestEnd;
    public long totalTime;
    public long nativeRequestStartTime;
    public long dnsTime;
    public long connectTime;
    public long sslTime;
    public long sendTime;
    public long ttfbMs;
    public long responseBack;
    public long receiveTime;
    public long sentByteCount;
    public long receivedByteCount;
    public int httpClientType = 0;
    public boolean isSocketReused;
    public String remoteIp = "";
    public String requestLog = "{}";
    public T reqContext;
}

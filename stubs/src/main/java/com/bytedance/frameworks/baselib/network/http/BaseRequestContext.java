// Stand-in for TTNet (com.bytedance.frameworks.baselib.network.http): per-request settings and what the sender learned.
package com.bytedance.frameworks.baselib.network.http;

public class BaseRequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
    public boolean force_handle_response;
    /** "address:port" of the server that answered. */
    public String remoteIp = "";
}

// Stand-in for TTNet (com.bytedance.ttnet.http.RequestContext): timeouts and flags for one request.
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;

public class RequestContext extends BaseRequestContext {
}

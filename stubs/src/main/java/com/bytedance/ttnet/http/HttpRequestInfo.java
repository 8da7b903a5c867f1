// Stand-in for TTNet (com.bytedance.ttnet.http.HttpRequestInfo): timings of one TTNet request.
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;

public class HttpRequestInfo extends BaseHttpRequestInfo<RequestContext> {
}

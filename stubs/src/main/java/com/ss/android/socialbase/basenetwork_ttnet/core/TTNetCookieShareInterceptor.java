// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.TTNetCookieShareInterceptor):
// names the hosts whose cookies TTNet shares, from the host app's list.
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

import java.util.List;

public class TTNetCookieShareInterceptor implements NetworkParams.CookieShareInterceptor {
    private final TTNetDependAdapter adapter;

    public TTNetCookieShareInterceptor(TTNetDependAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public List<String> shareCookieHosts() {
        return adapter.getShareCookieHostList();
    }
}

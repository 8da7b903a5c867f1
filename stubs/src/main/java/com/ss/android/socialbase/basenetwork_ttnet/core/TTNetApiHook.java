// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.TTNetApiHook):
// when TTNet starts, lets the host refresh its network config.
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.ttnet.TTNetInit;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

public class TTNetApiHook implements TTNetInit.ApiHook {
    private final TTNetDependAdapter adapter;

    public TTNetApiHook(TTNetDependAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTryInit() {
        TTNetDependAdapter.AppContext appContext = adapter.getAppContext();
        adapter.onTryRefreshConfig(appContext == null ? null : appContext.getContext());
    }
}

// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.TTNetDepend):
// gives TTNet the host's context and common params (custom ones included, privacy-filtered).
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class TTNetDepend implements ITTNetDepend {
    private final TTNetDependAdapter adapter;

    public TTNetDepend(TTNetDependAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Context getContext() {
        TTNetDependAdapter.AppContext appContext = adapter.getAppContext();
        return appContext == null ? null : appContext.getContext();
    }

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> common = adapter.getCommonParams(true);
        if (common != null) {
            params.putAll(common);
        }
        Map<String, String> custom = adapter.getCustomCommonParams();
        if (custom != null) {
            params.putAll(custom);
        }
        Map<String, String> filtered = adapter.checkPrivacyParams(params);
        return filtered == null ? params : filtered;
    }
}

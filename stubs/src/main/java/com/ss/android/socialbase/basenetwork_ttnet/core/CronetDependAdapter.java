// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.CronetDependAdapter):
// watches the device's addresses (there is no Cronet kernel here) and tells the listener what came and went.
package com.ss.android.socialbase.basenetwork_ttnet.core;

import com.bytedance.ttnet.TTNetInit;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CronetDependAdapter {
    private static volatile TTNetDependAdapter adapter;
    private static volatile IIPsChangedListener listener;
    private static List<String> knownIps = new ArrayList<>();

    private CronetDependAdapter() {
    }

    public static void init(TTNetDependAdapter dependAdapter, IIPsChangedListener ipsChangedListener) {
        adapter = dependAdapter;
        listener = ipsChangedListener;
    }

    public static TTNetDependAdapter getAdapter() {
        return adapter;
    }

    /** Reads the current addresses and reports the change since the last look. */
    public static synchronized void inJect() {
        List<String> current = new ArrayList<>(TTNetInit.getPublicIPv4List());
        current.addAll(TTNetInit.getPublicIPv6List());
        List<String> added = new ArrayList<>(current);
        added.removeAll(knownIps);
        List<String> gone = new ArrayList<>(knownIps);
        gone.removeAll(current);
        knownIps = current;
        IIPsChangedListener l = listener;
        if (l != null && (!added.isEmpty() || !gone.isEmpty())) {
            l.onChanged(added, gone);
        }
    }
}

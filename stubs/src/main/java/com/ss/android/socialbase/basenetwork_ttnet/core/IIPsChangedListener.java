// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.IIPsChangedListener):
// told when the device's public addresses change.
package com.ss.android.socialbase.basenetwork_ttnet.core;

import java.util.List;

public interface IIPsChangedListener {
    void onChanged(List<String> newIps, List<String> knockedIps);
}

// Stand-in for TTNet (com.bytedance.ttnet): what the host app gives TTNet.
package com.bytedance.ttnet;

import android.content.Context;

import java.util.Map;

public interface ITTNetDepend {
    Context getContext();

    /** The params added to requests that ask for common params. */
    Map<String, String> getCommonParams();
}
